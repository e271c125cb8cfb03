/*
 * Places the order for selectedAddress, using the scheduled delivery call only when both date and
 * time slot are given. API errors and network errors show a message and return to Data. On success
 * it may log the customer in, tracks the purchase and then navigates to a payment page or to the
 * order success screen.
 */
package com.gardavan.app.presentation.ui.screen.checkout

import app.network.ApiResult
import app.ui.UiState
import navigation.Attribute
import navigation.OrderSuccess
import java.util.Date
import app.checkout.AddressDTO

internal suspend fun CheckoutViewModel.requestPlaceOrder(
    deliveryDate: Date?,
    deliveryTime: String?,
) {
    setUiState(UiState.Loading)
    // With only one of date and time set, for example a date but a null time, the non-scheduled
    // call is used.
    when (
        val response =
            if (deliveryDate != null && deliveryTime != null) {
                ordersRepository.customizeDeliveryPlaceOrder(
                    date = deliveryDate,
                    deliveryTimeSlot = deliveryTime,
                    address = AddressDTO(selectedAddress)
                )
            } else {
                ordersRepository.superDeliveryPlaceOrder(AddressDTO(selectedAddress))
            }) {
        is ApiResult.ApiError -> {
            showInfo(response.message)
            setUiState(UiState.Data)
        }
        is ApiResult.NetworkError -> {
            showInfo(networkErrorMessage)
            setUiState(UiState.Data)
        }
        is ApiResult.Data -> {
            with(selectedAddress) {
                // Logs in only when the address carries both an email and a password.
                if (email != null && password != null) {
                    customersRepository.login(email!!, password, false)
                }
            }

            // The purchase is tracked only when a cart with a total exists, and before the cart is
            // refreshed below.
            cartManager.cart?.let { cart ->
                cart.total?.let {
                    analytics.purchaseEvents.trackPurchase(
                        cart.items,
                        response.model.orderTrackId,
                        it
                    )
                }
            }

            with(response.model) {
                // A returned url leads to Attribute with that url and the order id; the cart is
                // not refreshed on this path.
                if (url != null) {
                    navigate(Attribute(url, orderTrackId))
                    setUiState(UiState.Data)
                    return
                } else {
                    // Without a url the order is complete, so the cart is refreshed before showing
                    // OrderSuccess.
                    cartManager.requestCart(false)
                    navigate(
                        OrderSuccess(
                            orderId = orderTrackId
                        )
                    )
                    setUiState(UiState.Data)
                    return
                }
            }
        }
    }
}
