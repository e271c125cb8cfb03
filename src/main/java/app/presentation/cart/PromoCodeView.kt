/*
 * Builds a horizontal promo-code row where one button switches between applying and removing a
 * code. The codeApproved flag is shared by the click handler and setPromoCode. While it is false,
 * a click validates that the field is not empty, hides the keyboard and passes the typed code to
 * onPromoCodeApplied. The caller then confirms the code with setPromoCode(code), which locks the
 * field and relabels the button "Remove". Clicking again clears the field and sends an empty
 * string to the callback.
 */
package app.presentation.cart

import android.annotation.SuppressLint
import android.content.Context
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import app.ext.setMarginsEdges
import app.ui.navigator.AnimatedButton
import app.ui.navigator.ValidatedTextField
import layout.LinearParams
import style.DimensionResolver
import validation.ValidationType
import app.ext.dp

@SuppressLint("ViewConstructor")
internal class PromoCodeView(context: Context,
                             private val hideKeyboardAction: () -> Unit,
                             private val onPromoCodeApplied: (String) -> Unit)
    : LinearLayout(context) {

    private val promoCodeInput: ValidatedTextField
    private val applyButton: AnimatedButton.SecondaryButton
    /**
     * Set only through setCodeApproved, so the flag, the field's enabled state and the button
     * label always change together.
     */
    private var codeApproved: Boolean = false

    init {
        // 20dp halved twice gives 5dp of padding above and below.
        setPadding(0, 20.dp / 2 / 2, 0, 20.dp / 2 / 2)
        orientation = HORIZONTAL

        promoCodeInput = ValidatedTextField(context).apply {
            validationType = ValidationType.Simple(ValidationType.Basic.NotEmpty())
            setTitleWithoutStar(localized("Promo Code"))
            setHint(localized("Enter a coupon code"))
            resetStyle()
            setImeOptions(EditorInfo.IME_ACTION_DONE)
        }
        addView(promoCodeInput, LinearParams.Factory.createWeightedWrapHeight())

        applyButton = AnimatedButton.SecondaryButton(context).apply {
            text = localized("Apply")
            setRadius(DimensionResolver.getDp("General.cornerRadius", 9))
            setOnClickListener {
                if (codeApproved) {
                    setPromoCode(null)
                    // An empty string tells the callback that the code was removed rather than
                    // applied.
                    onPromoCodeApplied("")
                } else if (promoCodeInput.validate()) {
                    hideKeyboardAction()
                    val couponCode = promoCodeInput.getText()
                    onPromoCodeApplied(couponCode)
                }
            }
        }
        addView(applyButton, LinearParams(110.dp, DimensionResolver.getDp("General.GardavanEditTextView.minimumHeight", 60)).apply {
            // The top margin equals the field's topTitleMargin, which pushes the button down past
            // the field's title.
            setMarginsEdges(10.dp, promoCodeInput.topTitleMargin, 0, 0)
        })
    }

    private fun setCodeApproved(isCodeApproved: Boolean) {
        this.codeApproved = isCodeApproved
        promoCodeInput.editText.isEnabled = !isCodeApproved
        applyButton.text = if (isCodeApproved) localized("Remove") else localized("Apply")
    }

    /**
     * Any non-null code counts as approved, even an empty one; null clears the field, unlocks it
     * and restores "Apply".
     */
    fun setPromoCode(code: String?) {
        setCodeApproved(code != null)
        promoCodeInput.setText(code ?: "")
    }
}
