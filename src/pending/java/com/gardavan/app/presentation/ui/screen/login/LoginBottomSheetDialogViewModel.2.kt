package com.gardavan.app.presentation.ui.screen.login

import android.annotation.SuppressLint

import app.login2.LoginCredentials
import androidx.lifecycle.viewModelScope
import app.ui.SingleEventLiveData
import app.ui.StateViewModel
import com.gardavan.app.data.analytics.Analytics
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.data.network.repository.CustomersRepository
import kotlinx.coroutines.launch
import app.session.SessionPrefs

/**
 * Login results reach the view through the SingleEventLiveData fields below, one event per
 * emission.
 */
class LoginBottomSheetDialogViewModel(
    private val customersRepository: CustomersRepository,
    private val settingRepository: SessionPrefs,
    private val defaultEmail: String?,
    private val cartManager: CartManager,
    private val analytics: Analytics,
) :
    StateViewModel() {
    val loginSuccessEvent = SingleEventLiveData<Any>()
    val loginErrorEvent = SingleEventLiveData<Any>()

    val customerState = SingleEventLiveData<LoginCredentials>()

    @SuppressLint("VisibleForTests")
    fun requestLogin(rememberMe: Boolean, autoLogin: Boolean, email: String, password: String) {
        // Runs in viewModelScope, so a login still in flight is cancelled when this ViewModel is
        // cleared.
        viewModelScope.launch {
            requestLoginBlock(
                email = email,
                password = password,
                rememberMe = rememberMe,
                autoLogin = autoLogin,
            )
        }
    }
}
