/*
 * Links a product id to a nullable wishlist item id, both as Java fields.
 */
package app.checkout2

data class WishlistItem(
	@JvmField
	val productId: String,
	@JvmField
	val wishlistItemId: String?
)
