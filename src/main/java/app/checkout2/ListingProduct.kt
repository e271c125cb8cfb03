/*
 * Holds one listed product; only isSalable and wishlistItemId can change, and both are plain Java
 * fields.
 */
package app.checkout2

import app.network.DomainModel

data class ListingProduct(
	@JvmField
	val id: String,
	val name: String,
	val sku: String,
	val unit: String?,
	val appPrices: AppPrices,
	val images: List<ImageElementContent>?,
	@JvmField
	var isSalable: Boolean,
	val hasOptions: Boolean,
	val requiredOptions: Boolean,
	@JvmField
	var wishlistItemId: String?
) : DomainModel
