/*
 * Guest body carrying full billing and shipping AddressDTO objects under b_address and s_address.
 * It has the same address pair as CustomizeDeliveryGuest, without the customize_delivery block.
 */
package app.checkout

import com.google.gson.annotations.SerializedName

class SuperDeliveryGuest(
        @SerializedName("b_address")
        val billingAddress: AddressDTO,
        @SerializedName("s_address")
        val shippingAddress: AddressDTO
) {
    /**
     * Equality and hashing delegate to AddressDTO, so two instances match only when both addresses
     * match field by field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuperDeliveryGuest) return false

        if (billingAddress != other.billingAddress) return false
        if (shippingAddress != other.shippingAddress) return false

        return true
    }

    override fun hashCode(): Int {
        var result = billingAddress.hashCode()
        result = 31 * result + shippingAddress.hashCode()
        return result
    }

    override fun toString(): String =
            "SuperDeliveryGuest(billingAddress=$billingAddress, shippingAddress=$shippingAddress)"
}
