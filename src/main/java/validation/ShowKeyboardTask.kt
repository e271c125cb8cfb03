package validation

import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Opens the soft keyboard for a field that has just taken the focus.
 */
class ShowKeyboardTask(
    private val kind: Int,
    private val inputMethodManager: InputMethodManager?,
    private val view: View
) : Runnable {
    override fun run() {
        inputMethodManager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
