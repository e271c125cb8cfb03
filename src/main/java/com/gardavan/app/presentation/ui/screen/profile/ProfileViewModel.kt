/*
 * Fetches the customer profile on construction and exposes it through profileState, while UI
 * states and messages go through setUiState, showWarning and showInfo. Both requestProfile and
 * editProfile launch in viewModelScope, set Loading first, then map the repository's ApiResult to
 * a UI state. Only a Data result replaces profileState, so a failure keeps the last loaded
 * customer.
 */
package com.gardavan.app.presentation.ui.screen.profile

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.StateFragmentViewModel
import app.ui.UiState
import com.gardavan.app.data.network.repository.CustomersRepository
import kotlinx.coroutines.launch
import app.checkout2.Customer.CustomerDetails
import app.network.ApiResult

class ProfileViewModel(
    private val customersRepository: CustomersRepository
) : StateFragmentViewModel() {

    val profileState = MutableLiveData<CustomerDetails>()

    /**
     * Runs once when the ViewModel is created, so the fragment's observer gets a customer without
     * calling requestProfile itself.
     */
    init {
        requestProfile()
    }


    @SuppressLint("VisibleForTests")
    fun editProfile(
        email: String,
        name: String,
        telephone: String,
        oldPassword: String?,
        newPassword: String?,
        confirmPassword: String?
    ) {
        viewModelScope.launch {

            setUiState(UiState.Loading)

            customersRepository.editProfile(
                email,
                name,
                telephone,
                oldPassword,
                newPassword,
                confirmPassword
            ).let { apiResult ->
                when (apiResult) {
                    is ApiResult.Data -> {
                        setUiState(UiState.Data)
                        // On a successful edit, a server message is shown as a warning before the
                        // returned customer is published.
                        apiResult.model.serverMessage?.let {
                            showWarning(it)
                        }
                        profileState.value = apiResult.model.customer
                    }
                    is ApiResult.ApiError -> {
                        // An edit error is shown as a message and the state goes back to Data,
                        // whereas requestProfile maps the same kind of error to UiState.ApiError.
                        showInfo(apiResult.message)
                        setUiState(UiState.Data)
                    }
                    is ApiResult.NetworkError -> {
                        setUiState(UiState.NetworkError)
                    }
                }
            }
        }
    }


    fun requestProfile() {
        viewModelScope.launch {
            setUiState(UiState.Loading)

            customersRepository.profile().let { apiResult ->
                when (apiResult) {
                    is ApiResult.Data -> {
                        setUiState(UiState.Data)
                        profileState.value = apiResult.model.customer
                    }
                    is ApiResult.ApiError -> setUiState(UiState.ApiError(apiResult.message))
                    is ApiResult.NetworkError -> setUiState(UiState.NetworkError)
                }
            }
        }
    }


}
