/*
 * Converts a listing product payload into ListingProduct. Prices come from PricesDao and images
 * from ImageElementDAO, and a null image list stays null.
 */
package app.data.dao

import app.checkout2.ListingProduct
import json.JsonName

class ProductDao(
    @JsonName("entity_id")
    private val entityId: String,
    @JsonName("name")
    private val name: String,
    @JsonName("sku")
    private val sku: String,
    @JsonName("images")
    private val images: List<ImageElementDAO>?,
    @JsonName("app_prices")
    private val appPrices: PricesDao,
    @JsonName("is_salable")
    private val isSalable: Int,
    @JsonName("required_options")
    private val requiredOptions: Int,
    @JsonName("has_options")
    private val hasOptions: Int,
    @JsonName("unit")
    private val unit: String,
    @JsonName("wishlist_item_id")
    private val wishlistItemId: String
) {
    /**
     * Each of the three Int flags becomes a Boolean by comparing it with 1: 1 gives true, and 0 or
     * any other value gives false. Arguments are passed by position, so hasOptions comes before
     * requiredOptions here even though the fields are declared the other way round.
     */
    fun toProduct() = ListingProduct(
        entityId,
        name,
        sku,
        unit,
        appPrices.toPrices(),
        images?.map { it.toImageElement() },
        isSalable == 1,
        hasOptions == 1,
        requiredOptions == 1,
        wishlistItemId
    )
}
