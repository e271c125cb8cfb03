/*
 * One-shot layout listener that matches the spinner's drop-down width to the owner view's width
 * after a layout pass.
 */
package app.ui.navigator

import android.view.View
import zoom.Spinner

class DropDownWidthListener(
    private val spinner: Spinner,
    private val owner: HintSpinnerView
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Unregistering here means later layouts leave the drop-down width alone.
        view.removeOnLayoutChangeListener(this)
        spinner.dropDownWidth = owner.width
    }
}
