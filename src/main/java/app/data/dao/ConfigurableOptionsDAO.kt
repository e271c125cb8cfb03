/*
 * Builds cart item parameters for a configurable product from the first attribute only. Each
 * option is linked to its images and prices by the id of its first product, which is used as the
 * key into the images and optionPrices maps.
 */
package app.data.dao

import app.checkout2.ProductDetail
import com.google.gson.annotations.SerializedName

data class ConfigurableOptionsDAO(
    @SerializedName("attributes")
    val attributes: LinkedHashMap<String, AttributeDAO>,
    @SerializedName("optionPrices")
    val optionPrices: HashMap<String, PricesDao>,
    @SerializedName("images")
    val images: HashMap<String, List<SkuImagesDAO>>
) {
    fun toConfigurableOptions() : ProductDetail.CartItemParams {
        // first() throws if attributes is empty. LinkedHashMap keeps insertion order, so this is
        // the first attribute parsed.
        val attribute = attributes.values.first()
        val options = attribute.options.map{
            // With no products, the lookups use an empty key; a miss gives no images and a null
            // price.
            val product = it.products.firstOrNull() ?: ""
            val images = images[product] ?: emptyList()
            val price = optionPrices[product]
            ProductDetail.CartItemParams.ItemOption.ConfigurableOption(
                it.id,
                it.label,
                it.isSalable ?: true,
                images.map{ it.fullImage },
                price?.toPrices()
            )
        }
        return ProductDetail.CartItemParams(
            attribute.id,
            attribute.label,
            options
        )
    }
}
