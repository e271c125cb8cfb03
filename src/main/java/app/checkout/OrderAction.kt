/*
 * Request bodies for checkout steps, all sharing one open base type so any of them can be passed
 * where an OrderAction is expected. UserAddress and GuestAddress send billing and shipping under
 * b_address and s_address, as string maps or as full AddressDTO objects. ShippingMethod and
 * PaymentMethod each send a single s_method or p_method map. CancelOrder sends a fixed status.
 * Each subclass overrides equals, hashCode and toString over its own serialized fields only.
 */
package app.checkout

import com.google.gson.annotations.SerializedName

/**
 * The base declares no fields, so Gson output for a subclass holds only that subclass's annotated
 * properties.
 */
open class OrderAction {
    class UserAddress(
            @SerializedName("b_address")
            val billingAddressId: HashMap<String, String>?,
            @SerializedName("s_address")
            val shippingAddressId: HashMap<String, String>?
    ) : OrderAction() {

        /**
         * No constructor parameter sets this, so it is null in every instance built here. With
         * Gson's default null handling the key is omitted, and the body carries only the two
         * address maps.
         */
        @SerializedName("s_method")
        val shippingMethodId: HashMap<String, String>? = null

        @SerializedName("p_method")
        val paymentMethodId: HashMap<String, String>? = null

        override fun toString(): String {
            return "UserAddress(billingAddressId=$billingAddressId, shippingAddressId=$shippingAddressId, shippingMethodId=$shippingMethodId, paymentMethodId=$paymentMethodId)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UserAddress) return false

            if (billingAddressId != other.billingAddressId) return false
            if (shippingAddressId != other.shippingAddressId) return false
            if (shippingMethodId != other.shippingMethodId) return false
            if (paymentMethodId != other.paymentMethodId) return false

            return true
        }

        /**
         * Folds the four nullable fields with a 31 multiplier, each adding 0 when null. A body
         * with all four null hashes to 0.
         */
        override fun hashCode(): Int {
            var result = billingAddressId?.hashCode() ?: 0
            result = 31 * result + (shippingAddressId?.hashCode() ?: 0)
            result = 31 * result + (shippingMethodId?.hashCode() ?: 0)
            result = 31 * result + (paymentMethodId?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Same keys as UserAddress, but each address is written out in full through AddressDTO rather
     * than as a map.
     */
    class GuestAddress(
            @SerializedName("b_address")
            val billingAddressDTO: AddressDTO?,
            @SerializedName("s_address")
            val shippingAddressDTO: AddressDTO?
    ) : OrderAction() {
        /**
         * Like UserAddress, both method maps stay null as constructed and are left out under
         * Gson's default settings.
         */
        @SerializedName("s_method")
        val shippingMethodId: HashMap<String, String>? = null

        @SerializedName("p_method")
        val paymentMethodId: HashMap<String, String>? = null

        override fun toString(): String {
            return "GuestAddress(billingAddressDTO=$billingAddressDTO, shippingAddressDTO=$shippingAddressDTO, shippingMethodId=$shippingMethodId, paymentMethodId=$paymentMethodId)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GuestAddress) return false

            if (billingAddressDTO != other.billingAddressDTO) return false
            if (shippingAddressDTO != other.shippingAddressDTO) return false
            if (shippingMethodId != other.shippingMethodId) return false
            if (paymentMethodId != other.paymentMethodId) return false

            return true
        }

        /**
         * Address hashes come from AddressDTO.hashCode, so two guest bodies with field-equal
         * addresses hash alike even when they are different objects.
         */
        override fun hashCode(): Int {
            var result = billingAddressDTO?.hashCode() ?: 0
            result = 31 * result + (shippingAddressDTO?.hashCode() ?: 0)
            result = 31 * result + (shippingMethodId?.hashCode() ?: 0)
            result = 31 * result + (paymentMethodId?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Carries only the s_method map. A null map hashes to 0 and equals any other ShippingMethod
     * whose map is also null.
     */
    class ShippingMethod(
            @SerializedName("s_method")
            val shippingMethodId: HashMap<String, String>?
    ) : OrderAction() {

        override fun toString(): String {
            return "ShippingMethod(shippingMethodId=$shippingMethodId)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShippingMethod) return false

            if (shippingMethodId != other.shippingMethodId) return false

            return true
        }

        override fun hashCode(): Int {
            return shippingMethodId?.hashCode() ?: 0
        }
    }

    /**
     * Carries only the p_method map, with the same null handling as ShippingMethod.
     */
    class PaymentMethod(
            @SerializedName("p_method")
            val paymentMethodId: HashMap<String, String>?
    ) : OrderAction() {

        override fun toString(): String {
            return "PaymentMethod(paymentMethodId=$paymentMethodId)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PaymentMethod) return false

            if (paymentMethodId != other.paymentMethodId) return false

            return true
        }

        override fun hashCode(): Int {
            return paymentMethodId?.hashCode() ?: 0
        }
    }

    /**
     * Takes no constructor data and status is always "cancel", so any two CancelOrder instances
     * are equal and share one hash code.
     */
    class CancelOrder : OrderAction() {
        @SerializedName("status")
        val status = "cancel"

        override fun toString(): String {
            return "CancelOrder(status=$status)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CancelOrder) return false

            if (status != other.status) return false

            return true
        }

        override fun hashCode(): Int {
            return status.hashCode()
        }
    }

}
