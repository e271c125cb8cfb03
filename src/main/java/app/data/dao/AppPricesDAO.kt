/*
 * Maps a price payload that Gson parses from snake_case JSON keys into the app's AppPrices model.
 */
package app.data.dao

import app.checkout2.AppPrices
import com.google.gson.annotations.SerializedName

data class AppPricesDAO(
    @SerializedName("has_special_price") val hasSpecialPrice: Int?,
    @SerializedName("show_ex_in_price") val showExInPrice: Int?,
    @SerializedName("price") val price: Double,
    @SerializedName("price_label") val priceLabel: String?,
    @SerializedName("regular_price") val regularPrice: Double?,
    @SerializedName("special_price_label") val specialPriceLabel: String?
) {
    /**
     * Only a flag of exactly 1 gives true, and null or any other value gives false. The labels and
     * the tax-display flag are not carried over.
     */
    fun toPrices() = AppPrices(
        hasSpecialPrice == 1,
        price,
        regularPrice
    )
}
