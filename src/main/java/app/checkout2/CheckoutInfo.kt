/*
 * Groups billing and shipping addresses, the shipping and payment method lists, the total, a
 * checkout-ability check and an optional message into one checkout model.
 */
package app.checkout2

import app.network.DomainModel
import com.gardavan.app.core.entity.Address
import com.gardavan.app.core.entity.Total

data class CheckoutInfo(
        val billingAddress: Address.Item,
        val shippingAddress: Address.Item,
        val shippingMethods: List<ShippingPaymentOption.ShippingMethod>,
        val paymentMethods: List<ShippingPaymentOption.PaymentMethod>,
        val total: Total,
        val checkoutAbility: CheckoutAbility,
        val message: String?
) : DomainModel {
    /**
     * With its defaults, CheckoutAbility() allows checkout and has no message.
     */
    data class CheckoutAbility(val canCheckout: Boolean = true, val message: String? = null) :
            DomainModel
}
