/*
 * Sealed parent of the two checkout choices; each one carries its own selected flag.
 */
package app.checkout2

import app.network.DomainModel

sealed class ShippingPaymentOption {
    data class ShippingMethod(
            val id: String,
            val code: String,
            val title: String,
            val selected: Boolean,
            val deliveryFee: Double
    ) : DomainModel, ShippingPaymentOption()

    data class PaymentMethod(
            val id: String,
            val title: String,
            val selected: Boolean,
            val options: Option?
    ) : DomainModel, ShippingPaymentOption() {
        /**
         * Image URL and title for a payment method; the whole Option may be null.
         */
        data class Option(val imageUrl: String, val title: String) : DomainModel
    }
}
