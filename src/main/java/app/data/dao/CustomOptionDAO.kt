/*
 * Converts a custom-option group into cart item parameters, mapping each value to a CustomOption
 * one-to-one in list order.
 */
package app.data.dao

import app.checkout2.ProductDetail
import com.google.gson.annotations.SerializedName

data class CustomOptionDAO(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("values")
    val values: List<ValuesDAO>
) {
    fun toCustomOption() : ProductDetail.CartItemParams{
        return ProductDetail.CartItemParams(
            id,
            title,
            values.map { it.toValue() }
        )
    }
    data class ValuesDAO(
        @SerializedName("id")
        val id: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("price")
        val price: Double
    ){
        /**
         * Passes id, title and price straight through, so each value keeps its own price rather
         * than a group price.
         */
        fun toValue() : ProductDetail.CartItemParams.ItemOption.CustomOption{
            return ProductDetail.CartItemParams.ItemOption.CustomOption(id, title, price)
        }
    }
}
