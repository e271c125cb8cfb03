package com.gardavan.app.presentation.ui.screen.login.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space

import androidx.appcompat.widget.localized

import com.gardavan.app.presentation.view.Typography
import app.ext.dp
import app.ext.applyMargins
import app.ext.applyStyledText
import app.ext.applyTypography
import forms.isValidLayout
import layout.FrameParams
import layout.LinearParams
import app.language.LanguageManager
import style.ColorPalette
import app.ext.applyTextColor
import validation.ValidationType
import app.ui.navigator.AnimatedButton
import app.ui.navigator.CaptionTextView
import app.ui.navigator.SegmentedText
import app.ui.navigator.StyledLabelView
import app.ui.navigator.ValidatedTextField

/**
 * This view has no XML-inflation constructor because it takes callbacks, so it can only be built
 * in code.
 */
@SuppressLint("ViewConstructor")
class LoginView(
    context: Context,
    private val localizationManager: LanguageManager,
    private val onLoginRequested: (email: String, password: String, rememberMe: Boolean) -> Unit,
    private val onSignUpClick: () -> Unit,
    private val onForgotPasswordClick: () -> Unit,
    private val onDismiss: () -> Unit,
) : FrameLayout(context) {
    val emailInput: ValidatedTextField
    val passwordInput: ValidatedTextField
    val rememberMeCheckBox: StyledLabelView
    private val contentLayout: LinearLayout

    init {
        // Clipping is off here and on the inner column so children can draw past their own bounds
        // without being cut off.
        clipToPadding = false
        clipChildren = false

        val layout = LinearLayout(context).apply {
            clipToPadding = false
            clipChildren = false
            orientation = LinearLayout.VERTICAL
        }

        layout.addView(CaptionTextView(context).apply {
            text = localized("Please login to continue!")
            applyTypography(Typography.B14)
            applyTextColor(ColorPalette.gray1)
        }, LinearParams.matchWidthWrapHeight())

        emailInput = ValidatedTextField(context).apply {
            validationType = ValidationType.Complex(ValidationType.Kind.Email)
            // NEXT moves focus on to the password field, which uses DONE to submit.
            imeOptions = EditorInfo.IME_ACTION_NEXT
            setTitle(localized("Email"))
            setHint(localized("Please Enter your email"))
            resetStyle()
        }
        layout.addView(emailInput, LinearParams.matchWidthWrapHeight().apply {
            // 20.dp / 2 gives a 10dp gap above the email field.
            applyMargins(0, 20.dp / 2, 0, 0)
        })

        passwordInput = ValidatedTextField(context).apply {
            resetStyle()
            validationType = ValidationType.Complex(ValidationType.Kind.Password())
            imeOptions = EditorInfo.IME_ACTION_DONE
            setTitle(localized("Password"))
            setHint(localized("Please enter your password"))
            // The view is referenced as this@LoginView because inside apply, this is the text
            // field.
            setOnDoneListener(PasswordDoneAction(this@LoginView))
        }
        layout.addView(passwordInput, LinearParams.matchWidthWrapHeight())

        val optionsRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // The row is forced LTR so Remember Me stays at the start and Forget Password at the
            // end, even in RTL locales.
            layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

        rememberMeCheckBox = StyledLabelView(context, localizationManager).apply {
            text = localized("Remember Me")
            layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        optionsRow.addView(rememberMeCheckBox, LinearParams.wrapContent())
        // Zero-width space with weight 1 takes the leftover width and pushes the next item to the
        // row's end.
        optionsRow.addView(Space(context), LinearParams(1.0f, 0, 1))

        optionsRow.addView(CaptionTextView(context).apply {
            // The 40dp minimum height keeps the small text link easy to tap.
            minimumHeight = 40.dp
            gravity = Gravity.CENTER_VERTICAL
            applyTextColor(ColorPalette.gray3)
            applyTypography(Typography.B12)
            text = localized("Forget Password?")
            setOnClickListener { onForgotPasswordClick() }
        }, LinearParams.wrapContent())
        layout.addView(optionsRow, LinearParams.matchWidthWrapHeight())

        layout.addView(AnimatedButton.PrimaryButton(context).apply {
            text = localized("Sign In")
            setOnClickListener {
                submit()
            }
        }, LinearParams.matchWidthWrapHeight().apply {
            applyMargins(0, 20.dp / 2, 0, 0)
        })

        layout.addView(CaptionTextView(context).apply {
            minimumHeight = 40.dp
            gravity = Gravity.CENTER_VERTICAL
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            applyTextColor(ColorPalette.gray1)
            applyTypography(Typography.B14)
            applyStyledText(
                SegmentedText().apply {
                    addSegment(localized("Need an account?") + " ", null)
                    addSegment(
                        localized("Sign Up"),
                        SegmentedText.SegmentAttributes(textStyle = ColorPalette.tint)
                    )
                }
            )
            setOnClickListener { onSignUpClick() }
        }, LinearParams.matchWidthWrapHeight().apply {
            applyMargins(0, 20.dp, 0, 0)
        })

        contentLayout = layout

        addView(contentLayout, FrameParams.matchWidthWrapHeight().apply {
            // 20dp margins on both sides, 10dp on top and none at the bottom.
            applyMargins(20.dp, 20.dp / 2, 20.dp, 0)
        })
    }

    /**
     * Both the Sign In button and keyboard Done call this. onLoginRequested fires only when
     * isValidLayout passes on the column; otherwise nothing is sent.
     */
    fun submit() {
        if (contentLayout.isValidLayout()) {
            onLoginRequested(
                emailInput.text,
                passwordInput.text,
                rememberMeCheckBox.isChecked
            )
        }
    }
}
