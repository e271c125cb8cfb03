/*
 * Pairs a product id with its salable flag, both as Java fields.
 */
package app.checkout2

data class ProductStockState(
	@JvmField
	val productId: String,
	@JvmField
	val isSalable: Boolean,
)
