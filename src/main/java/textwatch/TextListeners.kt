/*
 * Wraps TextWatcher so callers pass one lambda; only the after-change step calls it.
 */
package textwatch

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Calls onChanged with the field's text after every change. */
fun EditText.attachTextListener(onChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        // A null Editable is reported as an empty string, so onChanged never gets null.
        override fun afterTextChanged(s: Editable?) = onChanged(s?.toString() ?: "")
    })
}
