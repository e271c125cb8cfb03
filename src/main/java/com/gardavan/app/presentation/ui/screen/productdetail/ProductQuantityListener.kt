/*
 * Turns each step of the quantity selector into a new counter value, picks the matching tier price
 * and hands it, with the top tier's threshold and the base price, to
 * ProductDetailView.onSkuChanged. Increase and decrease share this path and differ only in the
 * sign of the step.
 */
package com.gardavan.app.presentation.ui.screen.productdetail

import app.checkout2.ProductDetail
import com.gardavan.app.presentation.view.GardavanQuantitySelectorView

class ProductQuantityListener(private val detailView: ProductDetailView, private val product: ProductDetail, private val holder: ProductDetailView.AddToCartView): GardavanQuantitySelectorView.OnChangeListener {
    override fun onIncreased(amount: Long) {
        val counter = holder.quantitySelectorView.counter + amount
        applyTier(counter)
    }

    override fun onDecreased(amount: Long) {
        val counter = holder.quantitySelectorView.counter - amount
        applyTier(counter)
    }

    // The active tier is the last one in the list whose minimum quantity the counter reaches
    private fun applyTier(counter: Long) {
        // With tiers at minimum 1, 10 and 50, a counter of 12 selects the 10 tier; a counter of 0
        // gives null.
        var activeTier = product.tierPrices!!.lastOrNull { counter >= it.minQuantity }
        // Throws if tierPrices is null or empty, because of the non-null assertion and last().
        ProductDetailView.onSkuChanged(detailView, activeTier, product.tierPrices!!.last().minQuantity, product.price)
    }

    override fun onMinReached() {}

    override fun onMaxReached() {}
}
