package app.ui.navigator

import android.app.Dialog
import android.view.View

/** A panel button: runs its action, then closes the panel. */
open class ActionClickListener(private val action: (() -> Unit)?, private val panel: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        action?.invoke()
        panel.dismiss()
    }
}

class LinkClickListener(action: (() -> Unit)?, panel: Dialog) : ActionClickListener(action, panel)
