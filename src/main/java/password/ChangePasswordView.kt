/*
 * Shows a bottom sheet with three validated text fields stacked vertically for the current, new
 * and confirmed password, and a save button below them. The confirm field validates against the
 * new field's EditText, so the fields depend on their declaration order. Tapping save checks the
 * whole layout. Only when that check passes is the sheet dismissed and onSave given the three
 * texts.
 */
package password

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import app.language.LanguageManager
import layout.FrameParams
import layout.LinearParams
import app.ui.sheet.TitledBottomSheetDialog
import app.support.AndroidHelpers
import app.ui.navigator.AnimatedButton
import app.ui.navigator.ValidatedTextField
import forms.isValidLayout
import validation.ValidationType

/**
 * The callback's parameters are nullable, but the click handler always passes the non-null
 * toString() of each field's text.
 */
class ChangePasswordView(
    context: Context,
    localizationManager: LanguageManager,
    private val onSave: ((String?, String?, String?) -> Unit)
) : TitledBottomSheetDialog(context, localizationManager, false, true) {

    private val layout = LinearLayout(context)
    private val currentPasswordField = ValidatedTextField(this.context).apply {
        validationType = ValidationType.Simple(ValidationType.Basic.NotEmpty())
        setTitle(localized("Current Password"))
        setHint(localized("Please enter your password"))
    }
    private val newPasswordField = ValidatedTextField(this.context).apply {
        validationType = ValidationType.Simple(ValidationType.Basic.NotEmpty())
        setTitle(localized("New Password"))
        setHint(localized("Please enter a new password"))
    }
    private val confirmPasswordField = ValidatedTextField(this.context).apply {
        // This refers to newPasswordField.editText, so this property must stay declared after
        // newPasswordField.
        validationType = ValidationType.Simple(ValidationType.Basic.Matches(newPasswordField.editText))
        setTitle(localized("Confirm Password"))
        setHint(localized("Please confirm your password"))
    }

    init {

        // Applies the same 20 dp padding on all four sides.
        AndroidHelpers.dpToPx(20).also {
            layout.setPadding(it, it, it, it)
        }
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER_HORIZONTAL

        layout.addView(currentPasswordField, LinearParams.Factory.createMatchWidthWrapHeight())
        layout.addView(newPasswordField, LinearParams.Factory.createMatchWidthWrapHeight())
        layout.addView(confirmPasswordField, LinearParams.Factory.createMatchWidthWrapHeight())

        val changePasswordButton = AnimatedButton.PrimaryButton(this.context).apply {
            text = localized("Save Changes")
            setOnClickListener {
                // If the check fails, nothing happens and the sheet stays open.
                if (this@ChangePasswordView.layout.isValidLayout()) {
                    // The sheet is dismissed before onSave runs, so the callback runs with the
                    // sheet already closed.
                    dismiss()
                    onSave(
                        currentPasswordField.editText.text.toString(),
                        newPasswordField.editText.text.toString(),
                        confirmPasswordField.editText.text.toString()
                    )
                }

            }
        }
        layout.addView(changePasswordButton, FrameParams.Factory.createMatchWidthWrapHeight().apply {
            gravity = Gravity.BOTTOM
        })


        // The form becomes the sheet's content before the title is shown.
        addContent(layout)
        layout.requestLayout()
        showTitle(localized("Change Password"))
    }
}
