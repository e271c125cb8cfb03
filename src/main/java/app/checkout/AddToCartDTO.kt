/*
 * Gson request body for adding a product to the cart, with optional string maps for super
 * attributes and options.
 */
package app.checkout

import com.google.gson.annotations.SerializedName

data class AddToCartDTO(
        @SerializedName("product")
        val productId: String,
        @SerializedName("qty")
        val quantity: Long,
        @SerializedName("super_attribute")
        val superAttribute: HashMap<String, String>?,
        @SerializedName("options")
        val options: HashMap<String, String>?
)
