/*
 * Applies a promo code through ordersRepository and maps each ApiResult case onto UI state; on
 * success it replaces the checkout state and then refreshes the cart.
 */
package com.gardavan.app.presentation.ui.screen.checkout

import androidx.lifecycle.MutableLiveData
import app.network.ApiResult
import app.ui.UiState

internal suspend fun CheckoutViewModel.requestApplyPromoCode(promoCode: String?) {
    setUiState(UiState.Loading)
    when (val response = ordersRepository.promoCode(promoCode)) {
        is ApiResult.ApiError -> {
            showInfo(response.message)
            setUiState(UiState.Data)
        }
        is ApiResult.NetworkError -> setUiState(UiState.NetworkError)
        is ApiResult.Data -> {
            // A message in a successful response is still shown as an error, before the new
            // checkout state is published.
            response.model.message?.let(::showError)
            (checkoutState as MutableLiveData).value = response.model
            setUiState(UiState.Data)
            cartManager.requestCart(false)
        }
    }
}
