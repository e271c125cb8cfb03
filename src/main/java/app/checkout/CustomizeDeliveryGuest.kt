/*
 * Guest delivery body that pairs CustomizeDeliveryDetails with full billing and shipping
 * AddressDTO objects under b_address and s_address. CustomizeDeliveryUser uses the same keys but
 * sends string maps instead, so the server gets either form under one key.
 */
package app.checkout

import com.google.gson.annotations.SerializedName

class CustomizeDeliveryGuest(
        @SerializedName("customize_delivery")
        val customizeDeliveryDetails: CustomizeDeliveryDetails,
        @SerializedName("b_address")
        val billingAddress: AddressDTO,
        @SerializedName("s_address")
        val shippingAddress: AddressDTO
) {
    /**
     * Each comparison delegates to the nested object's own equals. Two bodies match only when the
     * delivery details and every serialized address field match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomizeDeliveryGuest) return false

        if (customizeDeliveryDetails != other.customizeDeliveryDetails) return false
        if (billingAddress != other.billingAddress) return false
        if (shippingAddress != other.shippingAddress) return false

        return true
    }

    override fun hashCode(): Int {
        var result = customizeDeliveryDetails.hashCode()
        result = 31 * result + billingAddress.hashCode()
        result = 31 * result + shippingAddress.hashCode()
        return result
    }

    override fun toString(): String =
            "CustomizeDeliveryGuest(customizeDeliveryDetails=$customizeDeliveryDetails, billingAddress=$billingAddress, shippingAddress=$shippingAddress)"
}
