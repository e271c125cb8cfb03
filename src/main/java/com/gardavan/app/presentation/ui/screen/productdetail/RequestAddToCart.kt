/*
 * Adds a product to the cart through cartManager, with the UI in Loading meanwhile. On success it
 * reports the add to analytics and shows a confirmation. On failure it shows the API or network
 * error message. Every branch then returns the UI to Data.
 */
package com.gardavan.app.presentation.ui.screen.productdetail

import app.checkout2.ProductDetail.CartItemParams
import app.checkout2.ProductDetail.CartItemParams.ItemOption
import app.checkout2.ProductDetail.CartItemParams.ItemOption.ConfigurableOption
import app.checkout2.ProductDetail.CartItemParams.ItemOption.CustomOption
import app.network.ApiResult
import app.ui.UiState

suspend fun ProductDetailViewModel.requestAddToCart(productId: String, quantity: Long, selectedOption: CartItemParams?, selectedVariant: ItemOption?) {
    setUiState(UiState.Loading)
    when (val result = cartManager.requestAddToCart(productId, quantity, selectedOption, selectedVariant)) {
        is ApiResult.Data -> {
            // Analytics runs only when the product is loaded, but the success message shows either
            // way.
            product?.let { product ->
                val finalPrice = when (selectedVariant) {
                    is ConfigurableOption -> selectedVariant.prices?.finalPrice ?: 0.0
                    is CustomOption -> selectedVariant.extra + product.price.finalPrice
                    // A custom option with extra 2.5 on a final price of 10.0 tracks 12.5. A
                    // configurable option without prices tracks 0.0.
                    null -> product.price.finalPrice
                }
                analytics.cartEvents.trackAddToCart(product.name, productId, quantity, finalPrice.toString(), result.model)
            }
            showInfo(addToCartSuccessfulMessage)
        }
        is ApiResult.ApiError -> showError(result.message)
        is ApiResult.NetworkError -> showError(networkErrorMessage)
    }
    setUiState(UiState.Data)
}
