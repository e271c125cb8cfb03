package app.checkout2

/**
 * productId is always present, while wishlistItemId may be null.
 */
data class WishlistItem(
	val productId: String,
	val wishlistItemId: String?
)
