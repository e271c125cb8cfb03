/*
 * A page of wishlist entries and whether a next page exists.
 */
package app.checkout2

import app.network.DomainModel

data class Wishlist(val list: List<WishlistEntry>, val hasNextPage: Boolean) : DomainModel {

	/**
	 * Only id, productId and hasSku are non-null; every other field may be null.
	 */
	data class WishlistEntry(
		val id: String,
		val name: String?,
		val appPrices: AppPrices?,
		val productId: String,
		val image: String?,
		val shareUrl: String?,
		val isSalable: Boolean?,
		val hasSku: Boolean
	) : DomainModel
}
