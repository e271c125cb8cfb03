/*
 * Gson maps the JSON "images" object into a string-to-string HashMap.
 */
package app.checkout2

import com.google.gson.annotations.SerializedName

data class CheckoutPaymentMethodImages(
	@SerializedName("images")
	val images: HashMap<String, String>
)
