/*
 * Turns a Gson-parsed cart quote into the Cart entity. Each item passes through toCartItem, which
 * takes the price and salable flag from its nested product and keeps only its first option. Totals
 * are converted only when present.
 */
package app.data.dao

import com.google.gson.annotations.SerializedName
import com.gardavan.app.core.entity.Cart
import app.network.DomainModel

data class QuoteDao(
    @SerializedName("quote_id") val id: String,
    @SerializedName("quoteitems") val items: List<ItemDAO>,
    @SerializedName("total") val total: TotalPriceDao?,
    @SerializedName("message") val message: List<String>?,
    @SerializedName("is_can_checkout") val isCanCheckout: Int
) {
    /**
     * Only the first server message is kept, and it is null when the list is missing or empty. A
     * checkout flag of 1 gives true, and anything else gives false.
     */
    fun toCart(): Cart = Cart(
        id,
        items.map { it.toCartItem() },
        total?.toTotal(),
        message?.firstOrNull(),
        isCanCheckout==1
    )

    data class ItemDAO(
        @SerializedName("item_id") val id: String,
        @SerializedName("product_id") val productId: String,
        @SerializedName("name") val name: String,
        @SerializedName("qty") val quantity: Long,
        @SerializedName("price") val price: String,
        @SerializedName("image") val image: String,
        @SerializedName("sku") val sku: String,
        @SerializedName("product") val cartProduct: CartProductDAO,
        @SerializedName("option") val option: List<OptionDAO>,
    ) {
        // Both the item's own price string and its nested product price are passed on, while the
        // special price is not. With options [(Size, M), (Colour, Red)] the Sku is (Size, M), and
        // an empty list gives null.
        fun toCartItem() = Cart.Item(
            id,
            productId,
            name,
            quantity,
            price,
            cartProduct.price,
            image,
            option.firstOrNull()?.let { Cart.Item.Sku(it.title, it.value) },
            cartProduct.isSalable == 1
        )
    }

    data class CartProductDAO(
        @SerializedName("price") val price: String?,
        @SerializedName("special_price") val specialPrice: String?,
        @SerializedName("is_salable") val isSalable: Int
    )

    data class OptionDAO(
        @SerializedName("option_title") val title: String,
        @SerializedName("option_value") val value: String,
    )
}
