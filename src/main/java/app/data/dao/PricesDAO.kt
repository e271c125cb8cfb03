/*
 * Maps a product's price block to AppPrices.
 */
package app.data.dao

import app.checkout2.AppPrices
import json.JsonName

data class PricesDao(
    @JsonName("oldPrice")
    private val oldPrice: PriceDAO,
    @JsonName("basePrice")
    private val basePrice: PriceDAO,
    @JsonName("finalPrice")
    private val finalPrice: PriceDAO
) {
    /**
     * The flag uses data-class equality of PriceDAO, so it is true only when the amounts differ.
     * For example, base 100.0 and final 80.0 give true, followed by 80.0 and then 100.0.
     */
    fun toPrices() =
        AppPrices(
            basePrice != finalPrice,
            finalPrice.amount,
            basePrice.amount
        )
}
