/*
 * Request body naming a product by its id under the JSON key product.
 */
package checkout

import com.google.gson.annotations.SerializedName

data class WishlistItemDto(
    @SerializedName("product") val productId: String
)
