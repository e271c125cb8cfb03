/*
 * Holds the fields of a form together with their validation rules and the callbacks that
 * ValidationTextWatcher fires as text changes. isValid checks the fields in insertion order and
 * stops at the first rule that throws.
 */
package app.presentation.validation

import android.widget.EditText
import app.input.validate
import com.gardavan.app.presentation.extension.ValidationException
import validation.ValidationType

open class FormValidator {

    val validators = LinkedHashMap<EditText, ValidationType>()
    /**
     * Holds the last result reported through onValidityChanged. Because it starts false, the first
     * fully valid state fires a change to true.
     */
    var lastValidity = false

    fun isValid(): Boolean {
        for (editText in validators.keys) {
            val validator = validators[editText] ?: throw IllegalStateException("Validation type not founded")
            try {
                editText.validate(validator)
            } catch (e: ValidationException) {
                return false
            }
        }
        // An empty map passes, since there is no field to fail.
        return true
    }

    var onValidityChanged: ((isValid: Boolean) -> Unit)? = null
    var onValidationSuccess: ((EditText) -> Unit)? = null
    var onValidationError: ((EditText, String) -> Unit)? = null
}
