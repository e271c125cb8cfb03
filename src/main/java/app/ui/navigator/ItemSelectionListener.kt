/*
 * Selection listener that reacts only to real choices: it animates the owner's hint with false and
 * passes the spinner's selected item to the owner's callback.
 */
package app.ui.navigator

import android.view.View
import android.widget.AdapterView
import zoom.Spinner

class ItemSelectionListener(
    private val spinner: Spinner,
    private val owner: HintSpinnerView
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // Position 0 is skipped, so choosing it leaves the hint as is and never calls the
        // callback.
        if (position != 0) {
            HintSpinnerView.animateHint(owner, false)
            owner.onItemSelectedClickListener?.invoke(spinner.selectedItem)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // do nothing
    }

}
