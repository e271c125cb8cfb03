/*
 * Wishlist check result; wishlistItemId is nullable, so callers must handle null.
 */
package app.checkout2

import app.network.DomainModel

data class CheckWishlist(val isInWishlist: Boolean, val wishlistItemId: String?) :
        DomainModel
