/*
 * Removes a wishlist entry. On success the stored id is cleared on both the view model and the
 * product. Errors are shown, then the wishlist flag is refreshed and the UI returns to Data.
 */
package com.gardavan.app.presentation.ui.screen.productdetail

import app.checkout2.ProductDetail
import app.network.ApiResult
import app.ui.UiState

suspend fun ProductDetailViewModel.requestDeleteFromWishlist(itemId: String, product: ProductDetail) {
    setUiState(UiState.Loading)
    // itemId names the wishlist entry; the product is identified by the view model's productId.
    when (val result = wishlistManger.removeFromWishlist(productId, itemId)) {
        is ApiResult.Data -> {
            wishlistItemId = null
            product.wishlistItemId = null
        }
        is ApiResult.ApiError -> showError(result.message)
        is ApiResult.NetworkError -> showError(networkErrorMessage)
    }
    // This follows product.wishlistItemId, so after a failed removal the item still shows as
    // wishlisted.
    inWishlistLiveData.value = product.wishlistItemId != null
    setUiState(UiState.Data)
}
