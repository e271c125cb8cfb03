/*
 * Logs the customer out through the repository inside viewModelScope, showing Loading first and
 * then mapping the ApiResult to a UI state. On success it clears the session prefs, calls
 * requestCart(false), fires the one-shot state event and shows Data; API and network errors show
 * an info message and the matching error state.
 */
package app.presentation.listeners

import androidx.lifecycle.viewModelScope
import app.session.SessionPrefs
import app.ui.SingleEventLiveData
import app.ui.StateFragmentViewModel
import app.ui.UiState
import app.network.ApiResult
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.data.network.repository.CustomersRepository
import kotlinx.coroutines.launch

class AccountViewModel(
    private val customersRepository: CustomersRepository,
    val settingRepository: SessionPrefs,
    private val token: String,
    private val cartManager: CartManager,
) : StateFragmentViewModel() {
    val state = SingleEventLiveData<Any>()

    fun requestLogout() {
        viewModelScope.launch {
            setUiState(UiState.Loading)
            val executor = customersRepository.logout()
            // Any other ApiResult subtype falls into the empty branch and leaves the Loading state
            // set.
            when (executor) {
                is ApiResult.ApiError -> {
                    showInfo(executor.message)
                    setUiState(UiState.ApiError(executor.message))
                    return@launch
                }
                is ApiResult.Data -> {
                    settingRepository.logout()
                    cartManager.requestCart(false)
                    state.setValue(Any())
                    setUiState(UiState.Data)
                }
                is ApiResult.NetworkError -> {
                    // The message shown for a network error is the token string passed into the
                    // constructor.
                    showInfo(token)
                    setUiState(UiState.NetworkError)
                    return@launch
                }
                else -> {}
            }
        }
    }
}
