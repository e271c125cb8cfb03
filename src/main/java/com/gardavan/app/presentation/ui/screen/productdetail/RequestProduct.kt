/*
 * Enters Loading, then runs the wishlist check, related products and detail loads in that order.
 */
package com.gardavan.app.presentation.ui.screen.productdetail

import app.ui.UiState

suspend fun ProductDetailViewModel.requestProduct() {
    setUiState(UiState.Loading)
    checkWishlistProduct()
    getRelatedProducts()
    getProductDetail()
}
