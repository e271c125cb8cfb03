package com.gardavan.app.presentation.ui.screen.login.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.localized

import com.gardavan.app.presentation.view.Typography
import app.ext.dp
import app.ext.applyMargins
import app.ext.applyStyledText
import app.ext.applyTypography
import forms.isValidLayout
import layout.FrameParams
import layout.LinearParams
import style.ColorPalette
import app.ext.applyTextColor
import validation.ValidationType
import app.ui.navigator.AnimatedButton
import app.ui.navigator.CaptionTextView
import app.ui.navigator.SegmentedText
import app.ui.navigator.ValidatedTextField

/**
 * This view has no XML-inflation constructor because it takes callbacks, so it must be created in
 * code.
 */
@SuppressLint("ViewConstructor")
class SignupLoginView(
    context: Context,
    private val onSignInClick: () -> Unit,
    private val onRegister: (name: String, email: String, phone: String, password: String) -> Unit,
) : FrameLayout(context) {
    val titleView: CaptionTextView
    val nameInput: ValidatedTextField
    val emailInput: ValidatedTextField
    val phoneInput: ValidatedTextField
    val passwordInput: ValidatedTextField
    val confirmPasswordInput: ValidatedTextField
    private val contentLayout: LinearLayout

    init {
        // Clipping is off on this frame and the inner column so children are not cut off at their
        // bounds.
        clipToPadding = false
        clipChildren = false

        val layout = LinearLayout(context).apply {
            clipToPadding = false
            clipChildren = false
            orientation = LinearLayout.VERTICAL
        }

        titleView = CaptionTextView(context).apply {
            text = localized("Create Account")
            applyTypography(Typography.B16)
            applyTextColor(ColorPalette.gray1)
        }
        layout.addView(titleView, LinearParams.matchWidthWrapHeight())

        nameInput = ValidatedTextField(context).apply {
            validationType = ValidationType.Complex(ValidationType.Kind.Numeric())
            imeOptions = EditorInfo.IME_ACTION_NEXT
            setTitle(localized("Name"))
            setHint(localized("Please enter your name"))
            resetStyle()
        }
        layout.addView(nameInput, LinearParams.matchWidthWrapHeight().apply {
            // 20.dp / 2 gives a 10dp gap above the name field.
            applyMargins(0, 20.dp / 2, 0, 0)
        })

        emailInput = ValidatedTextField(context).apply {
            validationType = ValidationType.Complex(ValidationType.Kind.Email)
            imeOptions = EditorInfo.IME_ACTION_NEXT
            setTitle(localized("Email"))
            setHint(localized("Please Enter your email"))
            resetStyle()
        }
        layout.addView(emailInput, LinearParams.matchWidthWrapHeight())

        phoneInput = ValidatedTextField(context).apply {
            validationType = ValidationType.Complex(ValidationType.Kind.Phone)
            imeOptions = EditorInfo.IME_ACTION_NEXT
            setTitle(localized("Phone"))
            setHint(localized("Please enter your phone number"))
            resetStyle()
        }
        layout.addView(phoneInput, LinearParams.matchWidthWrapHeight())

        passwordInput = ValidatedTextField(context).apply {
            resetStyle()
            validationType = ValidationType.Complex(ValidationType.Kind.Password())
            // Unlike on the login form, password uses NEXT so focus moves on to the confirm field.
            // Only the last field uses DONE.
            imeOptions = EditorInfo.IME_ACTION_NEXT
            setTitle(localized("Password"))
            setHint(localized("Please enter your password"))
        }
        layout.addView(passwordInput, LinearParams.matchWidthWrapHeight())

        confirmPasswordInput = ValidatedTextField(context).apply {
            resetStyle()
            // The rule holds passwordInput's editText, so passwordInput must be created before
            // this field.
            validationType = ValidationType.Complex(
                ValidationType.Kind.Pin(passwordInput.editText)
            )
            imeOptions = EditorInfo.IME_ACTION_DONE
            setTitle(localized("Confirm Password"))
            setHint(localized("Please enter your password"))
            // The outer view is referenced as this@SignupLoginView because inside apply, this is
            // the text field.
            setOnDoneListener(ConfirmPasswordDoneAction(this@SignupLoginView))
        }
        layout.addView(confirmPasswordInput, LinearParams.matchWidthWrapHeight())

        layout.addView(AnimatedButton.PrimaryButton(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            text = localized("Register")
            setOnClickListener {
                submit()
            }
        }, LinearParams.matchWidthWrapHeight())

        layout.addView(CaptionTextView(context).apply {
            // The 40dp minimum height keeps the Sign In link easy to tap.
            minimumHeight = 40.dp
            gravity = Gravity.CENTER_VERTICAL
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            applyTextColor(ColorPalette.gray1)
            applyTypography(Typography.B14)
            applyStyledText(
                SegmentedText().apply {
                    addSegment(localized("Already have an account?") + " ", null)
                    addSegment(
                        localized("Sign In"),
                        SegmentedText.SegmentAttributes(textStyle = ColorPalette.tint)
                    )
                }
            )
            setOnClickListener {
                onSignInClick()
            }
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
     * The Register button and keyboard Done both call this. onRegister runs only if every field
     * passes isValidLayout. It receives name, email, phone and password; the confirm field only
     * takes part in validation.
     */
    fun submit() {
        if (contentLayout.isValidLayout()) {
            onRegister(
                nameInput.text,
                emailInput.text,
                phoneInput.text,
                passwordInput.text,
            )
        }
    }
}
