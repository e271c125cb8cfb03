/*
 * When invoked, passes the add-to-cart view's current counter to its ProductDetailView's
 * quantitySelectedListener.
 */
package com.gardavan.app.presentation.ui.screen.productdetail

class QuantitySelectorCallback(private val holder: ProductDetailView.AddToCartView) : () -> Unit {
    override fun invoke() {
        holder.productDetailView.quantitySelectedListener(holder.quantitySelectorView.getCounter())
    }
}
