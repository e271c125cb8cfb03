/*
 * Gson body that sends one coupon code under the coupon_code key.
 */
package app.checkout

import com.google.gson.annotations.SerializedName

data class PromoCodeDTO(
        @SerializedName("coupon_code")
        val couponCode: String
)
