/*
 * Wraps requestChangeShippingMethod in the Loading state and puts the screen back to Data once the
 * request returns.
 */
package com.gardavan.app.presentation.ui.screen.checkout

import app.checkout2.ShippingPaymentOption
import app.ui.UiState

internal suspend fun CheckoutViewModel.changeShippingMethodAction(shippingMethod: ShippingPaymentOption.ShippingMethod) {
    setUiState(UiState.Loading)
    requestChangeShippingMethod(shippingMethod)
    setUiState(UiState.Data)
}
