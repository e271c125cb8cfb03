/*
 * Maps a wishlist check reply into WishlistCheck, which takes the id first, the reverse of the
 * JSON field order. The id may be null.
 */
package app.data.dao

import app.checkout2.WishlistCheck
import app.network.DomainModel
import com.google.gson.annotations.SerializedName

data class CheckWishlistDao(
    @SerializedName("in_wishlist") val isInWishlist: Boolean,
    @SerializedName("wishlist_item_id") val wishlistItemId: String?
) {
    fun toCheckWishlist(): WishlistCheck = WishlistCheck(
        wishlistItemId, isInWishlist
    )

}
