package app.ui.sheet

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.gardavan.app.presentation.ui.screen.address.edit.sub.ChooseAreaDialog

/**
 * Touching the list closes the keyboard of the search field, so the rows are not hidden behind
 * it; the touch still scrolls the list.
 */
class HideKeyboardTouchListener(private val dialog: ChooseAreaDialog) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val imm = dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
        return false
    }
}
