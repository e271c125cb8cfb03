package app.ui.home

import android.view.View
import app.checkout2.Wishlist

// The clicks on a wishlist cell, each handing its entry to the screen's callback.

class ProductClickListener(
    private val onClick: (Wishlist.WishlistEntry) -> Unit,
    private val item: Wishlist.WishlistEntry
) : View.OnClickListener {
    override fun onClick(v: View?) = onClick(item)
}

class RemoveClickListener(
    private val onClick: (Wishlist.WishlistEntry) -> Unit,
    private val item: Wishlist.WishlistEntry
) : View.OnClickListener {
    override fun onClick(v: View?) = onClick(item)
}

/** Add to cart: the product id and whether it has options (configurable), which product detail asks for. */
class AddToCartClickListener(
    private val onClick: (String, Boolean) -> Unit,
    private val item: Wishlist.WishlistEntry
) : View.OnClickListener {
    override fun onClick(v: View?) = onClick(item.productId, item.hasSku)
}
