package com.gardavan.app.presentation.ui.screen.categorydetail

import app.productlist.args.ProductDetailArgs
import app.checkout2.ListingProduct

/**
 * Navigates with the direction built from the product and the chosen quantity.
 */
internal class ProductQuantityListener(
    private val fragment: CategoryDetailFragment
) : Function2<ListingProduct, String, Unit> {
    /**
     * The quantity is passed on as the received string, unparsed.
     */
    override fun invoke(product: ListingProduct, quantity: String) {
        fragment.navigate(
            ProductDetailArgs(product.id, product.isSalable, product.name, quantity, false)
        )
    }
}
