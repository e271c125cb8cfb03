/*
 * Builds a forgot-password form in code: a caption, a required email field, a send button and a
 * sign-in link, stacked in a vertical LinearLayout inside this FrameLayout. Every child is created
 * and added once in init, so the structure is fixed after construction. Clicks on the send button
 * go to a SearchSubmitListener given this view, and the sign-in link calls onSendClick. emailField
 * is exposed so outside code can read or style the input.
 */
package app.ui.forgot

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import app.ext.dpToPx
import app.ext.applyStyledText
import app.ext.applyTypography
import app.ext.setMarginsEdges
import app.ext.applyTextColor
import app.ui.navigator.AnimatedButton
import app.ui.navigator.CaptionTextView
import app.ui.navigator.SegmentedText
import app.ui.navigator.ValidatedTextField
import validation.ValidationType
import com.gardavan.app.presentation.view.Typography
import layout.FrameParams
import layout.LinearParams
import style.ColorPalette

/**
 * Lint is suppressed because the only constructor takes callbacks, so this view cannot be inflated
 * from XML and must be built in code.
 */
@SuppressLint("ViewConstructor")
class ForgotPasswordView(
    context: Context,
    private val onSendClick: () -> Unit,
    @JvmField val onEmailChanged: (String) -> Unit
) : FrameLayout(context) {

    @JvmField val emailField: ValidatedTextField

    init {
        clipToPadding = false
        // Clipping is turned off here and on the inner layout, so children may draw past their
        // bounds and padding.
        clipChildren = false

        val verticalLayout = LinearLayout(context).apply {
            clipToPadding = false
            clipChildren = false
            orientation = LinearLayout.VERTICAL
        }

        val captionText = CaptionTextView(this.context).apply {
            text = localized("Forget Password")
            applyTypography(Typography.B14)
            applyTextColor(ColorPalette.gray1)
        }
        verticalLayout.addView(
            captionText,
            LinearParams.Factory.createMatchWidthWrapHeight()
        )

        emailField = ValidatedTextField(this.context).apply {
            // Marks the field as required through a simple validation rule.
            validationType = ValidationType.Simple(ValidationType.Basic.Required)
            setTitle(localized("Email"))
            setHint(localized("Please Enter your email"))
            resetStyle()
        }
        verticalLayout.addView(
            emailField,
            LinearParams.Factory.createMatchWidthWrapHeight().apply {
                // 20dp is converted to pixels, then halved with integer division; if 20dp is 60px,
                // this gives a 30px top margin.
                val smallPadding = dpToPx(20) / 2
                setMarginsEdges(0, smallPadding, 0, 0)
            }
        )

        val sendButton = AnimatedButton.PrimaryButton(this.context).apply {
            text = localized("Send")
            setOnClickListener(SearchSubmitListener(this@ForgotPasswordView))
        }
        verticalLayout.addView(
            sendButton,
            LinearParams.Factory.createMatchWidthWrapHeight().apply {
                val smallPadding = dpToPx(20) / 2
                setMarginsEdges(0, smallPadding, 0, 0)
            }
        )

        val signInLink = CaptionTextView(this.context).apply {
            minimumHeight = dpToPx(40)
            gravity = Gravity.CENTER_VERTICAL
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            applyTextColor(ColorPalette.gray1)
            applyTypography(Typography.B14)
            applyStyledText(
                SegmentedText().apply {
                    addSegment(localized("Have your password?") + " ", null)
                    addSegment(localized("Sign In"), SegmentedText.SegmentAttributes(textStyle = ColorPalette.tint))
                }
            )
            setOnClickListener { onSendClick() }
        }
        verticalLayout.addView(
            signInLink,
            LinearParams.Factory.createMatchWidthWrapHeight().apply {
                val padding = dpToPx(20)
                setMarginsEdges(0, padding, 0, 0)
            }
        )

        // Side margins of 20dp and a top margin of half that inset the whole column from the frame
        // edges.
        addView(
            verticalLayout,
            FrameParams.Factory.createMatchParent().apply {
                val horizontalPadding = dpToPx(20)
                val smallPadding = dpToPx(20) / 2
                setMarginsEdges(horizontalPadding, smallPadding, horizontalPadding, 0)
            }
        )
    }
}
