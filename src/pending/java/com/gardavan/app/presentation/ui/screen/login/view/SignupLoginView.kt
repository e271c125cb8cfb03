package com.gardavan.app.presentation.ui.screen.login.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.o_2

import com.gardavan.app.presentation.view.Typography
import app.ext.dp
import extensions.applyMargins
import app.ext.applyStyledText
import app.ext.applyTypography
import forms.isValidLayout
import layout.FrameParams
import layout.LinearParams
import style.ColorPalette
import app.ext.applyTextColor
import validation.ValidationType
import widgets.AppButton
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
    private val titleView: CaptionTextView
    private val nameInput: ValidatedTextField
    private val emailInput: ValidatedTextField
    private val phoneInput: ValidatedTextField
    private val passwordInput: ValidatedTextField
    private val confirmPasswordInput: ValidatedTextField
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
            text = o_2.g("Create Account")
            applyTypography(Typography.B16)
            applyTextColor(ColorPalette.gray1)
        }
        layout.addView(titleView, LinearParams.matchWidthWrapHeight())

        nameInput = ValidatedTextField(context).apply {
            validationType = ValidationType.WithRule(ValidationType.Rule.Name())
            imeOptions = EditorInfo.IME_ACTION_NEXT
            title = o_2.g("Name")
            hint = o_2.g("Please enter your name")
            resetStyle()
        }
        layout.addView(nameInput, LinearParams.matchWidthWrapHeight().apply {
            // 20.dp / 2 gives a 10dp gap above the name field.
            applyMargins(0, 20.dp / 2, 0, 0)
        })

        emailInput = ValidatedTextField(context).apply {
            validationType = ValidationType.WithRule(ValidationType.Rule.Email)
            imeOptions = EditorInfo.IME_ACTION_NEXT
            title = o_2.g("Email")
            hint = o_2.g("Please Enter your email")
            resetStyle()
        }
        layout.addView(emailInput, LinearParams.matchWidthWrapHeight())

        phoneInput = ValidatedTextField(context).apply {
            validationType = ValidationType.WithRule(ValidationType.Rule.Phone)
            imeOptions = EditorInfo.IME_ACTION_NEXT
            title = o_2.g("Phone")
            hint = o_2.g("Please enter your phone number")
            resetStyle()
        }
        layout.addView(phoneInput, LinearParams.matchWidthWrapHeight())

        passwordInput = ValidatedTextField(context).apply {
            resetStyle()
            validationType = ValidationType.WithRule(ValidationType.Rule.Password())
            // Unlike on the login form, password uses NEXT so focus moves on to the confirm field.
            // Only the last field uses DONE.
            imeOptions = EditorInfo.IME_ACTION_NEXT
            title = o_2.g("Password")
            hint = o_2.g("Please enter your password")
        }
        layout.addView(passwordInput, LinearParams.matchWidthWrapHeight())

        confirmPasswordInput = ValidatedTextField(context).apply {
            resetStyle()
            // The rule holds passwordInput's editText, so passwordInput must be created before
            // this field.
            validationType = ValidationType.WithRule(
                ValidationType.Rule.ConfirmPassword(passwordInput.editText)
            )
            imeOptions = EditorInfo.IME_ACTION_DONE
            title = o_2.g("Confirm Password")
            hint = o_2.g("Please enter your password")
            // The outer view is referenced as this@SignupLoginView because inside apply, this is
            // the text field.
            setOnDoneListener(ConfirmPasswordDoneAction(this@SignupLoginView))
        }
        layout.addView(confirmPasswordInput, LinearParams.matchWidthWrapHeight())

        layout.addView(AppButton.AnimatedButton(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            text = o_2.g("Register")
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
                    addSegment(o_2.g("Already have an account?") + " ", null)
                    addSegment(
                        o_2.g("Sign In"),
                        SegmentedText.SegmentAttributes(style = ColorPalette.tint)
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
