package app.checkout2

import app.network.DomainModel
import com.gardavan.app.core.entity.Address
import com.gardavan.app.core.entity.Total

/**
 * Both addresses are required, while the shipping and payment lists may be empty.
 */
data class CheckoutInfo(
        val billingAddress: Address.Item,
        val shippingAddress: Address.Item,
        val shipping: List<ShippingPaymentOption.ShippingMethod>,
        val payment: List<ShippingPaymentOption.PaymentMethod>,
        val total: Total,
        val isAbleToCheckout: CheckoutAbility,
        val message: String?
) : DomainModel {
    /**
     * Built with no arguments, it means checkout is allowed with no message.
     */
    data class CheckoutAbility(val status: Boolean = true, val message: String? = null) :
            DomainModel
}
