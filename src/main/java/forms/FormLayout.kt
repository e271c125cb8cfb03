package forms

import android.view.ViewGroup
import androidx.core.view.children
import app.ui.navigator.ValidatedTextField

/**
 * Checks every form field in this layout, so each one shows its own error; true when all pass.
 */
fun ViewGroup.isValidLayout(): Boolean {
    var valid = true
    for (child in children) {
        val childValid = when (child) {
            is ValidatedTextField -> child.validate()
            is ViewGroup -> child.isValidLayout()
            else -> true
        }
        valid = valid && childValid
    }
    return valid
}
