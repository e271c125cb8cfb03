/*
 * Signed-in user's body with billing and shipping string maps under b_address and s_address. It
 * matches CustomizeDeliveryUser without the customize_delivery block.
 */
package app.checkout

import com.google.gson.annotations.SerializedName

class SuperDeliveryUser(
        @SerializedName("b_address")
        val billingAddressId: HashMap<String, String>,
        @SerializedName("s_address")
        val shippingAddressId: HashMap<String, String>
) {
    /**
     * Both maps are non-null, so they are compared directly. Map equality goes by entries, so an
     * empty map equals only another empty map.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuperDeliveryUser) return false

        if (billingAddressId != other.billingAddressId) return false
        if (shippingAddressId != other.shippingAddressId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = billingAddressId.hashCode()
        result = 31 * result + shippingAddressId.hashCode()
        return result
    }

    override fun toString(): String =
            "SuperDeliveryUser(billingAddressId=$billingAddressId, shippingAddressId=$shippingAddressId)"
}
