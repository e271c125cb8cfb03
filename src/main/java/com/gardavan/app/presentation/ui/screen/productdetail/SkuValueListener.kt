/*
 * Handles a chosen SKU option by rebinding the SKU info view with the product's option name, its
 * price and the choice, then dismissing the view's SKU bottom sheet if one exists.
 */
package com.gardavan.app.presentation.ui.screen.productdetail

import app.checkout2.ProductDetail

class SkuValueListener(
    private val binder: ProductDetailView.SkuInfoView,
    private val product: ProductDetail,
    private val view: ProductDetailView
) : (ProductDetail.CartItemParams.ItemOption) -> Unit {
    override fun invoke(skuValue: ProductDetail.CartItemParams.ItemOption) {
        // The product must have cartItemParams, or this throws.
        binder.bindSku(
            product.cartItemParams!!.itemOptionName,
            product.price,
            skuValue
        )
        view.skuBottomSheet?.dismiss()
    }
}
