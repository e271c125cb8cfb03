/*
 * Adds the product to the wishlist. On success the returned id goes on both the product and the
 * view model. Errors are shown as messages, then the wishlist flag is refreshed and Loading ends.
 */
package com.gardavan.app.presentation.ui.screen.productdetail

import app.checkout2.ProductDetail
import app.network.ApiResult
import app.ui.UiState

suspend fun ProductDetailViewModel.requestAddToWishlist(product: ProductDetail) {
    setUiState(UiState.Loading)
    // The request uses the view model's productId; the product passed in only receives the
    // returned id.
    when (val result = wishlistManger.addToWishlist(productId)) {
        is ApiResult.Data -> {
            product.wishlistItemId = result.model.id
            wishlistItemId = result.model.id
        }
        is ApiResult.ApiError -> showError(result.message)
        is ApiResult.NetworkError -> showError(networkErrorMessage)
    }
    // This follows product.wishlistItemId, so after a failed add it keeps the earlier wishlist state.
    inWishlistLiveData.value = product.wishlistItemId != null
    setUiState(UiState.Data)
}
