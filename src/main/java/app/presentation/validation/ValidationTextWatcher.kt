/*
 * After each edit, validates one field and reports the result, then recomputes the whole form's
 * validity and notifies the form's callbacks.
 */
package app.presentation.validation

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.input.validate
import com.gardavan.app.presentation.extension.ValidationException
import validation.ValidationType

class ValidationTextWatcher(val form: FormValidator, val editText: EditText, val validator: ValidationType) : TextWatcher {

    override fun afterTextChanged(text: Editable?) {
        try {
            editText.validate(validator)
            form.onValidationSuccess?.invoke(editText)
        } catch (e: ValidationException) {
            // An error reports the exception's message for this field only; the form-wide check
            // below still runs.
            form.onValidationError?.invoke(editText, e.errorMessage)
        }
        // The whole form is rechecked, not just this field. onValidityChanged fires only on a
        // transition, so while the form stays invalid no call is made.
        val validity = form.isValid()
        if (validity != form.lastValidity) {
            form.lastValidity = validity
            form.onValidityChanged?.invoke(validity)
        }
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
