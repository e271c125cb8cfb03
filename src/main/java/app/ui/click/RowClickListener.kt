package app.ui.click

import android.view.View
import app.profile.ProfileView

/**
 * The "Change Password" row of the profile screen: a tap asks for the password dialog.
 */
class RowClickListener(private val profileView: ProfileView, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        profileView.onSaveAction?.invoke()
    }
}
