/*
 * Whether a product is in the wishlist, with its item id.
 */
package app.checkout2

import app.network.DomainModel

data class WishlistCheck(
    val wishlistItemId: String?,
    val isInWishlist: Boolean
) : DomainModel
