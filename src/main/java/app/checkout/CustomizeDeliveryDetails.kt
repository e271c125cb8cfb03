/*
 * Delivery date and time block that CustomizeDeliveryUser and CustomizeDeliveryGuest both nest
 * under customize_delivery. The comment and house security code keys are always sent as empty
 * strings.
 */
package app.checkout

import com.google.gson.annotations.SerializedName

/**
 * mpDeliveryDate may be null, but mpDeliveryTime must always be given.
 */
class CustomizeDeliveryDetails(
        @SerializedName("mp_delivery_date")
        val mpDeliveryDate: String?,
        @SerializedName("mp_delivery_time")
        val mpDeliveryTime: String
) {
    /**
     * Fixed at the empty string with no constructor parameter, so it is always sent and never
     * differs between instances.
     */
    @SerializedName("mp_delivery_comment")
    val mpDeliveryComment = ""

    @SerializedName("mp_house_security_code")
    val mpHouseSecurityCode = ""

    override fun toString(): String =
            "CustomizeDeliveryDetails(mpDeliveryComment=$mpDeliveryComment, mpDeliveryDate=${mpDeliveryDate}, mpDeliveryTime=$mpDeliveryTime, mpHouseSecurityCode=$mpHouseSecurityCode)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomizeDeliveryDetails) return false

        if (mpDeliveryComment != other.mpDeliveryComment) return false
        if (mpDeliveryDate != other.mpDeliveryDate) return false
        if (mpDeliveryTime != other.mpDeliveryTime) return false
        if (mpHouseSecurityCode != other.mpHouseSecurityCode) return false

        return true
    }

    /**
     * Kotlin's Any?.hashCode() returns 0 for null, so a null mpDeliveryDate hashes without
     * throwing.
     */
    override fun hashCode(): Int {
        var result = mpDeliveryComment.hashCode()
        result = 31 * result + mpDeliveryDate.hashCode()
        result = 31 * result + mpDeliveryTime.hashCode()
        result = 31 * result + mpHouseSecurityCode.hashCode()
        return result
    }
}
