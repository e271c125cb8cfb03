/*
 * Signed-in user's delivery body: the same customize_delivery block as the guest form, with
 * billing and shipping sent as string maps under b_address and s_address.
 */
package app.checkout

import com.google.gson.annotations.SerializedName

class CustomizeDeliveryUser(
        @SerializedName("customize_delivery")
        val customizeDeliveryDetails: CustomizeDeliveryDetails,
        @SerializedName("b_address")
        val billingAddressId: HashMap<String, String>,
        @SerializedName("s_address")
        val shippingAddressId: HashMap<String, String>
) {
    /**
     * HashMap equality compares entries, not identity or insertion order. Two maps built
     * separately with the same keys and values therefore compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomizeDeliveryUser) return false

        if (customizeDeliveryDetails != other.customizeDeliveryDetails) return false
        if (billingAddressId != other.billingAddressId) return false
        if (shippingAddressId != other.shippingAddressId) return false

        return true
    }

    /**
     * Map hash codes sum their entries' hashes, so equal maps give equal results here and the fold
     * stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = customizeDeliveryDetails.hashCode()
        result = 31 * result + billingAddressId.hashCode()
        result = 31 * result + shippingAddressId.hashCode()
        return result
    }

    override fun toString(): String =
            "CustomizeDeliveryUser(customizeDeliveryDetails=$customizeDeliveryDetails, billingAddressId=$billingAddressId, shippingAddressId=$shippingAddressId)"
}
