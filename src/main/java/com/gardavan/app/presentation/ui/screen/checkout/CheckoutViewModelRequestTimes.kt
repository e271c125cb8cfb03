/*
 * Loads delivery time slots for a date into deliveryOptions. On either error it shows a message
 * and clears the options to null, and in every case it ends in the Data state once the request
 * returns.
 */
package com.gardavan.app.presentation.ui.screen.checkout

import app.network.ApiResult
import app.ui.UiState
import java.util.Date

internal suspend fun CheckoutViewModel.requestTimes(date: Date) {
    setUiState(UiState.Loading)
    when (val response = shippingRepository.deliveryTimes(date)) {
        is ApiResult.ApiError -> {
            showInfo(response.message)
            deliveryOptions.value = null
        }
        is ApiResult.NetworkError -> {
            showInfo(networkErrorMessage)
            deliveryOptions.value = null
        }
        is ApiResult.Data -> {
            deliveryOptions.value = response.model.times
        }
    }
    setUiState(UiState.Data)
}
