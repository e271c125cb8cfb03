/*
 * Copies Gson-parsed cart totals into the Total entity field for field, in declaration order,
 * without computing anything.
 */
package app.data.dao

import com.google.gson.annotations.SerializedName
import com.gardavan.app.core.entity.Total

/**
 * Only discount, coupon, the grand totals and the shipping figures are declared nullable.
 */
data class TotalPriceDao(
    @SerializedName("subtotal_excl_tax") val subtotalExclTax: Double,
    @SerializedName("subtotal_incl_tax") val subtotalInclTax: Double,
    @SerializedName("tax") val tax: Double,
    @SerializedName("discount") val discount: Double?,
    @SerializedName("coupon_code") val couponCode: String?,
    @SerializedName("grand_total_excl_tax") val grandTotalExclTax: Double?,
    @SerializedName("grand_total_incl_tax") val grandTotalInclTax: Double?,
    @SerializedName("shipping_hand_incl_tax") val shippingHandInclTax: Double?,
    @SerializedName("shipping_hand_excl_tax") val shippingHandExclTax: Double?,
) {
    /**
     * Arguments match Total's constructor by position, so reordering either side silently swaps
     * values of the same type, such as inclusive and exclusive shipping.
     */
    fun toTotal() = Total(
        subtotalExclTax,
        subtotalInclTax,
        tax,
        discount,
        couponCode,
        grandTotalExclTax,
        grandTotalInclTax,
        shippingHandInclTax,
        shippingHandExclTax
    )
}
