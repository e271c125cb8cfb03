/*
 * Tracks which products are in the wishlist by caching product id to wishlist item id, filled from
 * repository add, delete and check calls. Each successful add or remove updates the cache and
 * emits a WishlistItem event. Toggling picks add or delete from the product's own wishlistItemId
 * and writes the result back to the product only on success. Lookups read the cache first and fall
 * back to the repository. Failed calls change neither the cache nor the product.
 */
package com.gardavan.app.data.wishlist

import android.annotation.SuppressLint
import com.gardavan.app.data.network.repository.WishlistRepository
import event.EventEmitter
import app.checkout2.ListingProduct
import app.checkout2.Wishlist
import app.checkout2.WishlistItem
import app.network.ApiResult

class WishlistManger(
    val wishlistRepository: WishlistRepository
) {

    // Product id to wishlist item id; a null value means the product is known not to be in the wishlist.
    val wishlistItems = hashMapOf<String, String?>()
    val wishlistMap get() = wishlistItems
    /**
     * One event per successful add or remove; changes is this same emitter.
     */
    val updates = EventEmitter<WishlistItem>()
    val changes = updates

    @SuppressLint("VisibleForTests")
    suspend fun requestToggleWishlistItem(item: ListingProduct): ApiResult<*> {
        suspend fun requestAddToWishlist(
            item: ListingProduct
        ) = when (val result =
            addToWishlist(item.id)) {
            is ApiResult.Data -> {
                // Storing the new id makes the next toggle on this product delete instead of add.
                item.wishlistItemId = result.model.id
                result
            }
            is ApiResult.NetworkError, is ApiResult.ApiError -> {
                result
            }
        }

        suspend fun requestDeleteFromWishlist(
            item: ListingProduct,
            wishlistItemId: String
        ): ApiResult<*> {
            return when (val result =
                removeFromWishlist(item.id, wishlistItemId)) {
                is ApiResult.Data -> {
                    // Clearing the id makes the next toggle add again.
                    item.wishlistItemId = null
                    result
                }
                is ApiResult.NetworkError, is ApiResult.ApiError -> {
                    result
                }
            }
        }

        // Example: wishlistItemId "w1" deletes entry "w1"; a null id adds the product.
        return item.wishlistItemId?.let { requestDeleteFromWishlist(item, it) }
            ?: requestAddToWishlist(item)
    }


    suspend fun addToWishlist(
        productId: String
    ): ApiResult<Wishlist.WishlistEntry> {
        val result = wishlistRepository.addWishlistItem(productId)
        if (result is ApiResult.Data) {
            // Keyed by the product id the server returned, not the argument.
            wishlistItems[result.model.productId] = result.model.id
            updates.emit(WishlistItem(result.model.productId, result.model.id))
        }
        return result
    }

    /** The product detail screen's name for isProductInWishlist. */
    suspend fun getWishlistItem(productId: String): WishlistItem = isProductInWishlist(productId)

    suspend fun isProductInWishlist(
        productId: String
    ): WishlistItem {
        // containsKey rather than a null check, so a cached null counts as known absent and skips
        // the repository.
        return if (wishlistItems.containsKey(productId)) {
            WishlistItem(productId, wishlistItems[productId])
        } else {
            WishlistItem(
                productId, when (val result =
                    wishlistRepository.checkProductIsInWishlist(productId)) {
                    is ApiResult.ApiError -> null
                    is ApiResult.NetworkError -> null
                    is ApiResult.Data -> {
                        result.model.wishlistItemId
                    }
                }
            )
        }
    }

    suspend fun removeFromWishlist(
        productId: String,
        wishlistItemId: String
    ): ApiResult<Wishlist> {
        val result = wishlistRepository.deleteWishlistItem(wishlistItemId)
        if (result is ApiResult.Data) {
            // Stores null instead of removing the key, so later lookups treat the product as known
            // absent without calling the repository.
            wishlistItems[productId] = null
            updates.emit(WishlistItem(productId, null))
        }
        return result
    }

}
