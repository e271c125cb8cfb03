/*
 * Spinner callback that, once the spinner is ready with position 0 still selected, animates the
 * owner's hint with true.
 */
package app.ui.navigator

import zoom.Spinner

class SpinnerReadyListener(
    private val spinner: Spinner,
    private val owner: HintSpinnerView
) : Spinner.SpinnerCallback {
    override fun onSpinnerReady() {
        if (spinner.selectedItemPosition == 0) {
            HintSpinnerView.animateHint(owner, true)
        }
    }

    override fun onSpinnerNothing() {
        // do nothing
    }
}
