/*
 * Sends the chosen payment method to ordersRepository; API errors show a message and return to
 * Data, network errors switch to the network error state.
 */
package com.gardavan.app.presentation.ui.screen.checkout

import app.checkout2.ShippingPaymentOption
import app.network.ApiResult
import app.ui.UiState

internal suspend fun CheckoutViewModel.requestChangePaymentMethod(paymentMethod: ShippingPaymentOption.PaymentMethod) {
    setUiState(UiState.Loading)
    when (val response = ordersRepository.onePagePaymentMethod(paymentMethod)) {
        is ApiResult.ApiError -> {
            showInfo(response.message)
            setUiState(UiState.Data)
        }
        is ApiResult.NetworkError -> setUiState(UiState.NetworkError)
        is ApiResult.Data -> {
            // Only the payment method list is replaced here; checkoutState is left unchanged.
            paymentMethods.value = response.model.paymentMethods
            setUiState(UiState.Data)
        }
    }
}
