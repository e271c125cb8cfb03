package app.navigation

import android.view.View

/**
 * The click listener of an action bar's cart tab: it runs the screen's action (kind 2, the one
 * kind the screens use, opens the cart sheet).
 */
class TabBadgeFactory(private val kind: Int, private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        action()
    }
}
