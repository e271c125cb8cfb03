package app.checkout2

import app.network.DomainModel

/**
 * A product as its detail screen shows it. cartItemParams is the one option the customer picks
 * before adding to cart (a configurable attribute or a custom option), null when there is none.
 */
data class ProductDetail(
    val id: String,
    val name: String,
    val unit: String?,
    val isSalable: Boolean,
    val price: AppPrices,
    val images: List<ImageElementContent>,
    val description: String?,
    val sharingUrl: String,
    val cartItemParams: CartItemParams?,
    var wishlistItemId: String?,
    val tierPrices: List<TierPrice>?
) : DomainModel {

    /**
     * From minQuantity units on, the unit price is price (percent off).
     */
    data class TierPrice(val minQuantity: Int, val percent: Float, val price: Double)

    data class CartItemParams(
        val attributeId: String,
        val itemOptionName: String,
        val options: List<ItemOption>
    ) {
        /**
         * value is what the cart request sends for the option.
         */
        sealed class ItemOption {
            abstract val value: String
            abstract val label: String

            /**
             * A variant of a configurable product, with its own stock, images and prices.
             */
            data class ConfigurableOption(
                override val value: String,
                override val label: String,
                val inStock: Boolean,
                val images: List<String>,
                val prices: AppPrices?
            ) : ItemOption()

            /**
             * A custom option value that adds extra to the price.
             */
            data class CustomOption(
                override val value: String,
                override val label: String,
                val extra: Double
            ) : ItemOption()
        }
    }
}
