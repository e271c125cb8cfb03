/*
 * Submits the chosen address to start checkout. If the server allows checkout, it publishes the
 * returned state, selects the first shipping method and builds delivery dates before showing data.
 * If checkout is refused, it refreshes the cart, shows the reason and navigates back.
 */
package com.gardavan.app.presentation.ui.screen.checkout

import androidx.lifecycle.MutableLiveData
import app.network.ApiResult
import app.ui.NavCommand
import app.ui.UiState
import com.gardavan.app.core.entity.Address

internal suspend fun CheckoutViewModel.requestCheckOut(address: Address.Item) {
    setUiState(UiState.Loading)
    when (val response = ordersRepository.onePageAddress(address)) {
        is ApiResult.ApiError -> setUiState(UiState.ApiError(response.message))
        is ApiResult.NetworkError -> setUiState(UiState.NetworkError)
        // No request was sent (a customer address without an id).
        null -> setUiState(UiState.NetworkError)
        is ApiResult.Data -> {
            if (response.model.checkoutAbility.canCheckout) {
                (checkoutState as MutableLiveData).value = response.model
                // Needs at least one shipping method in the response; the first one becomes the
                // default choice.
                requestChangeShippingMethod(response.model.shippingMethods[0])
                generateDates()
                setUiState(UiState.Data)
            } else {
                //show error message
                cartManager.requestCart(false)
                // Falls back to networkErrorMessage when the server gives no reason for the
                // refusal.
                showInfo(response.model.checkoutAbility.message ?: networkErrorMessage)
                navigationCommands.value = NavCommand.NavigateBackTo()
            }
        }
    }
}
