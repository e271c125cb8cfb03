/*
 * Keeps a quantity field within the selector's minCount and optional maxCount, and passes each
 * accepted value to the selector with animation turned off.
 */
package app.ui.navigator

import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.gardavan.app.presentation.view.GardavanQuantitySelectorView

class QuantityTextWatcher(
    val cellView: GardavanQuantitySelectorView,
    val editText: EditText,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Empty or non-numeric text counts as minCount. An out-of-range value is replaced by the
        // bound, and that setText fires this watcher again, so the clamped value then reaches
        // setCounter; for example, with a max of 10, typing 25 shows 10 and sets the counter to
        // 10.
        val count = s.toString().toLongOrNull() ?: cellView.minCount

        if (count < cellView.minCount) {
            editText.setText(
                cellView.minCount.toString(),
                TextView.BufferType.EDITABLE
            )
        } else cellView.maxCount?.takeIf { count > it.toLong() }?.let {
            editText.setText(
                it.toString(),
                TextView.BufferType.EDITABLE
            )
        } ?: run {
            editText.imeOptions = EditorInfo.IME_ACTION_DONE
            cellView.animate = false
            cellView.setCounter(count.toLong())
            editText.setSelection(editText.length())
        }
    }
}
