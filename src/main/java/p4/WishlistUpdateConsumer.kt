/*
 * Copies a wishlist change for the shown product into the detail view model: the item id, the
 * product's copy of it, and the in-wishlist flag.
 */
package p4

import app.checkout2.WishlistItem
import com.gardavan.app.presentation.ui.screen.productdetail.ProductDetailViewModel
import io.reactivex.functions.Consumer

/**
 * Follows wishlist changes made elsewhere for the product the detail screen shows.
 */
class WishlistUpdateConsumer(private val viewModel: ProductDetailViewModel) : Consumer<WishlistItem> {
    override fun accept(item: WishlistItem) {
        if (item.productId != viewModel.productId) return
        viewModel.wishlistItemId = item.wishlistItemId
        viewModel.product?.wishlistItemId = item.wishlistItemId
        // A null wishlistItemId turns the flag false.
        viewModel.inWishlistLiveData.value = item.wishlistItemId != null
    }
}
