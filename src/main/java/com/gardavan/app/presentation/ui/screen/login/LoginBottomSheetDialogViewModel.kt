/*
 * Runs the login sheet's three network requests (login, sign-up and forgot password) in
 * viewModelScope coroutines against CustomersRepository. It turns each ApiResult into UI state
 * changes, error messages, toasts and one-shot events. Successful login and sign-up are reported
 * to Adjust and Firebase, and sign-up is also reported to the Facebook logger. A successful
 * sign-up chains straight into a login with the same email and password, so the view stays in
 * Loading across both requests.
 */
package com.gardavan.app.presentation.ui.screen.login

import android.annotation.SuppressLint
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import app.checkout2.Customer
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.gardavan.app.core.entity.ServerMessage
import com.gardavan.app.data.analytics.Analytics
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.data.network.repository.CustomersRepository
import app.login2.LoginCredentials
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.session.SessionPrefs
import app.ui.SingleEventLiveData
import app.ui.StateViewModel
import app.ui.ToastCommand
import app.ui.UiState

/**
 * Each request sets Loading first and returns to Data once the result has been handled.
 * Login results reach the view through the SingleEventLiveData fields below, one event per
 * emission.
 */
class LoginBottomSheetDialogViewModel(
    private val customersRepository: CustomersRepository,
    val settingRepository: SessionPrefs,
    private val defaultEmail: String,
    private val cartManager: CartManager,
    private val analytics: Analytics,
) :
    StateViewModel() {
    /** The name this view model sets its state by. */
    private fun updateUiState(state: UiState) = setUiState(state)

    /**
     * Emitted with a throwaway Any() after a successful login, once the analytics events and cart
     * requests have been issued.
     */
    val loginSuccessEvent = SingleEventLiveData<Any>()
    /**
     * Emitted only by requestForgotPassword, when the reset request returns data.
     */
    val loginErrorEvent = SingleEventLiveData<Any>()

    /**
     * Carries a failed login's email and password back to the view, and only when that login was
     * asked to save credentials.
     */
    val customerState = SingleEventLiveData<LoginCredentials>()

    @SuppressLint("VisibleForTests")
    fun requestLogin(rememberMe: Boolean, autoLogin: Boolean, email: String, password: String) {
        // autoLogin reaches requestLoginBlock as saveCredentials; rememberMe is passed to the
        // repository login.
        viewModelScope.launch {
            requestLoginBlock(
                email = email,
                password = password,
                rememberMe = rememberMe,
                saveCredentials = autoLogin,
            )
        }
    }

    fun requestForgotPassword(email: String) {
        viewModelScope.launch {
            updateUiState(UiState.Loading)

            // A Data model must be a ServerMessage or the cast throws; a null message skips the
            // toast. A network error shows defaultEmail through showError.
            when (val result = customersRepository.forgetPassword(email)) {
                is ApiResult.Data -> {
                    loginErrorEvent.setValue(Any())
                    val response = result.model as ServerMessage
                    response.message?.let { toastCommands.setValue(ToastCommand(it, ToastCommand.ToastType.Warning)) }
                }
                is ApiResult.ApiError -> showError(result.message)
                is ApiResult.NetworkError -> showError(defaultEmail)
            }

            // Reached after every branch, so the screen leaves Loading whatever the result.
            updateUiState(UiState.Data)
        }
    }

    /**
     * Runs inside the caller's coroutine, and each branch sets Data itself.
     */
    private suspend fun requestLoginBlock(rememberMe: Boolean, saveCredentials: Boolean, email: String, password: String) {
        run {
            updateUiState(UiState.Loading)

            when (val result = customersRepository.login(email, password, rememberMe)) {
                is ApiResult.Data -> {
                    Adjust.trackEvent(AdjustEvent(Analytics.EventNames.ADJUST_LOGIN.value))
                    analytics.firebaseAnalytics.logEvent(
                        Analytics.EventNames.FIREBASE_LOGIN.value,
                        bundleOf(Analytics.EventParameters.METHOD.value to "normal")
                    )

                    cartManager.requestCart(true)
                    cartManager.requestCart(true)
                    loginSuccessEvent.setValue(Any())
                    updateUiState(UiState.Data)
                }

                is ApiResult.ApiError -> {
                    showError(result.message)
                    // Example: the login chained from a sign-up passes saveCredentials true, so
                    // its failure emits the credentials; a plain login with autoLogin false emits
                    // nothing.
                    if (saveCredentials) customerState.setValue(LoginCredentials(email, password))
                    updateUiState(UiState.Data)
                }
                is ApiResult.NetworkError -> {
                    showError(defaultEmail)
                    if (saveCredentials) customerState.setValue(LoginCredentials(email, password))
                    updateUiState(UiState.Data)
                }
            }
        }
    }

    fun requestSignUp(name: String, email: String, phone: String, password: String) {
        viewModelScope.launch {
            updateUiState(UiState.Loading)

            when (val result = customersRepository.signUp(name, email, phone, password)) {
                is ApiResult.Data -> {
                    // Registration goes to Adjust, Facebook and Firebase with the email; the last
                    // two also get the currency KWD.
                    Adjust.trackEvent(AdjustEvent(Analytics.EventNames.ADJUST_REGISTER.value).apply {
                        addCallbackParameter(Analytics.EventParameters.EMAIL.value, email)
                    })
                    analytics.facebookLogger.logEvent(
                        Analytics.EventNames.FACEBOOK_REGISTER.value,
                        bundleOf(
                            Analytics.EventParameters.EMAIL.value to email,
                            Analytics.EventParameters.FB_CURRENCY.value to "KWD"
                        )
                    )
                    analytics.firebaseAnalytics.logEvent(
                        Analytics.EventNames.FIREBASE_REGISTER.value,
                        bundleOf(
                            Analytics.EventParameters.EMAIL.value to email,
                            Analytics.EventParameters.CURRENCY.value to "KWD"
                        )
                    )
                    // The sign-up model must be a Customer or the cast throws; a null
                    // serverMessage skips the toast.
                    val actionResult = result.model as Customer
                    actionResult.serverMessage?.let { toastCommands.setValue(ToastCommand(it, ToastCommand.ToastType.Warning)) }
                    // Starts a separate login coroutine with rememberMe false and autoLogin true;
                    // this branch sets no Data, so Loading lasts until that login sets it.
                    requestLogin(false, true, email, password)
                }

                is ApiResult.ApiError -> {
                    showError(result.message)
                    updateUiState(UiState.Data)
                }
                is ApiResult.NetworkError -> {
                    showError(defaultEmail)
                    updateUiState(UiState.Data)
                }
            }
        }
    }

}
