/*
 * Checks an EditText's trimmed text against a validation type and throws ValidationException with
 * a message on the first failed rule. Simple kinds run one check; Complex kinds first require a
 * non-empty value, then check the kind's format. A second helper runs a callback when the
 * keyboard's Done key is pressed.
 */
package app.input

import android.util.Patterns
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.gardavan.app.presentation.extension.ValidationException
import validation.ValidationType

/**
 * Throws [ValidationException] with the reason when the text fails the check of [type].
 */
fun EditText.validate(type: ValidationType) {
    // Trimmed, so text made only of spaces counts as empty.
    val value = text.toString().trim()
    when (type) {
        is ValidationType.Simple -> when (val kind = type.kind) {
            // A null kind accepts any value, even an empty one.
            null -> Unit
            ValidationType.Basic.Required -> checkEmail(value)
            is ValidationType.Basic.NotEmpty -> checkNotEmpty(value)
            is ValidationType.Basic.Matches -> checkMatches(value, kind.other)
        }
        is ValidationType.Complex -> {
            // Empty input fails here with "This field is required" before any format check runs.
            checkNotEmpty(value)
            when (val kind = type.kind) {
                ValidationType.Kind.Email -> checkEmail(value)
                ValidationType.Kind.Phone ->
                    if (!Patterns.PHONE.matcher(value).matches()) throw ValidationException("Please enter a valid phone number")
                is ValidationType.Kind.Pin -> checkMatches(value, kind.other)
                else -> Unit
            }
        }
    }
}

private fun checkNotEmpty(value: String) {
    if (value.isEmpty()) throw ValidationException("This field is required")
}

private fun checkEmail(value: String) {
    checkNotEmpty(value)
    if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) throw ValidationException("Please enter a valid email")
}

/**
 * The other field is trimmed too, so "abc " and "abc" count as equal.
 */
private fun checkMatches(value: String, other: EditText) {
    if (value != other.text.toString().trim()) throw ValidationException("Passwords do not match")
}

/** Runs [action] when the keyboard's Done key is pressed. */
fun EditText.setOnDoneAction(action: () -> Unit) {
    // Only the Done action is consumed (true); any other action returns false and keeps its
    // default handling.
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            action()
            true
        } else false
    }
}
