/*
 * Shows a login and sign-up bottom sheet whose view is built in code, using the screen width as
 * the slide distance and the navigation argument as the first page. The view's login, sign-up and
 * forgot-password callbacks are passed to the view model. Once the view exists, saved credentials
 * are prefilled and the view model's success, error and customer-state events are observed. Both
 * the back key and the view's back button return to page 0. Dismissing the dialog while the
 * repository reports no login posts a fragment result saying so.
 */
package com.gardavan.app.presentation.ui.screen.login

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.localized
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.login2.LoginCredentials
import kotlinx.parcelize.Parcelize
import app.login.ui.LoginBottomSheetDialogFragmentArgs
import login.LoginErrorObserver
import login.LoginSuccessObserver
import app.login.ui.OrderObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import style.DimensionResolver
import app.ui.BackKeyListener
import app.ui.ExpandedBehaviorListener
import app.ui.VmBottomSheetStateFragment

class LoginBottomSheetDialogFragment : VmBottomSheetStateFragment<LoginBottomSheetDialogView, LoginBottomSheetDialogViewModel>() {
    /**
     * Koin gives the view model a localized generic error message as its constructor parameter.
     */
    override val viewModel: LoginBottomSheetDialogViewModel by viewModel {
        parametersOf(localized("An error occurred while processing the request."))
    }

    private val navArgs: LoginBottomSheetDialogFragmentArgs by navArgs()

    override fun setupView() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.run {
            // fillLoginProperty
            val savedEmail = settingRepository.getSavedEmail()
            val savedPassword = settingRepository.getSavedPassword()
            // Prefilling needs both saved values; if either is null, no fields are filled and the
            // remember-me box is left unchanged.
            val loginCredentials = if (savedEmail != null && savedPassword != null) {
                LoginCredentials(savedEmail, savedPassword)
            } else {
                null
            }
            loginCredentials?.let { credentials ->
                (contentView as LoginBottomSheetDialogView?)?.fillLoginProperty(credentials)
                (contentView as LoginBottomSheetDialogView?)?.loginView?.rememberMeCheckBox?.isChecked = true
            }

            // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
            // even if the fragment instance lives on.
            loginSuccessEvent.observe(viewLifecycleOwner, LoginSuccessObserver(this@LoginBottomSheetDialogFragment))
            loginErrorEvent.observe(viewLifecycleOwner, LoginErrorObserver(this@LoginBottomSheetDialogFragment))
            customerState.observe(viewLifecycleOwner, OrderObserver(this@LoginBottomSheetDialogFragment))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // Back key returns to the first page before the dialog is closed
        dialog.setOnKeyListener(
            BackKeyListener {
                (contentView as LoginBottomSheetDialogView?)?.run {
                    // From any later page the key resets to page 0 and returns true; on page 0, or
                    // with no content view, it returns false.
                    if (currentPage != 0) {
                        resetPage()
                        return@run true
                    }
                    return@run false
                } ?: false
            }
        )
        (dialog as BottomSheetDialog)
            .setOnShowListener(
                ExpandedBehaviorListener(
                    dialog,
                    this
                ) {
                    // True when the scroll view is away from its top or when the view or its
                    // scroll view is null; false only when scrollY is exactly 0.
                    return@ExpandedBehaviorListener (contentView as LoginBottomSheetDialogView?)?.run { scrollView?.scrollY != 0 } ?: true
                }
            )
        return dialog
    }

    override fun getPeekRatio(): Float =
        DimensionResolver.getDp("Dialog.radius", 20).toFloat()

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Full display width in pixels; for example, on a 1080-pixel-wide screen the pages slide
        // by 1080 pixels.
        val display =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val dm = DisplayMetrics()
            // Throws if the context has no associated display.
            requireContext().display!!.getRealMetrics(dm)
            dm.widthPixels
        } else {
            // Android versions before R use the deprecated default-display metrics to get the same
            // width.
            @Suppress("DEPRECATION")
            val dm = DisplayMetrics()
            @Suppress("DEPRECATION")
            requireActivity().windowManager.defaultDisplay.getMetrics(dm)
            dm.widthPixels
        }
        return LoginBottomSheetDialogView(
            context = requireContext(),
            localizationManager = languageManager,
            startingPage = navArgs.startingPage,
            slideDistance = display,
            onLoginRequested = { email, password, isRememberMeChecked ->
                viewModel.requestLogin(
                    isRememberMeChecked,
                    false,
                    email,
                    password,
                )
            },
            onSignUpRequested = { name, email, phone, password ->
                viewModel.requestSignUp(
                    name,
                    email,
                    phone,
                    password
                )
            },
            onForgotPasswordRequested = {
                viewModel.requestForgotPassword(it)
            },
            onRetry = {
                findNavController().navigateUp()
            },
            onBackClick = {
                (contentView as LoginBottomSheetDialogView?)?.let { view ->
                    if (view.currentPage != 0) {
                        view.resetPage()
                    }
                }
            }
        ) {
            // The trailing callback dismisses the dialog, which runs onDismiss below.
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Reports a "not logged in" result when the dialog closes without a login
        if (!viewModel.settingRepository.isLoggedIn()) {
            // Only a false result is posted here; when a user is logged in, nothing is sent on
            // dismiss.
            setFragmentResult(
                "req_key_user_login_state",
                bundleOf(Pair("bundle_key_is_user_logged_in", false))
            )
        }
        super.onDismiss(dialog)
    }

    companion object {
        @Parcelize
        enum class StartingPage : Parcelable {
            LOGIN,
            SIGN_UP
        }
    }
}
