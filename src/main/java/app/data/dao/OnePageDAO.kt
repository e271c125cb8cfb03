/*
 * Converts the one-page checkout response into CheckoutInfo. Each part comes from its own DAO's
 * converter: the billing and shipping addresses, the shipping and payment method lists, and the
 * total. The first server message, if there is one, is passed along too. CheckoutAbility is built
 * with no arguments, not from the order.
 */
package app.data.dao

import app.checkout2.CheckoutInfo
import app.checkout2.ShippingPaymentOption
import app.network.DomainModel
import json.JsonName

data class OnePageDao(
    @JsonName("order")
    private val order: Order,
    @JsonName("message")
    private val messages: List<String>?
) {
    /**
     * Only the first message is kept, and a null or empty message list gives null. The shipping
     * and payment lists keep payload order and may be empty.
     */
    fun toOnePage(): CheckoutInfo =
        CheckoutInfo(
            order.billingAddress.toItem(),
            order.shippingAddress.toItem(),
            order.shipping.map { it.toShippingMethod() },
            order.payment.map { it.toPaymentMethod() },
            order.total.toTotal(),
            CheckoutInfo.CheckoutAbility(),
            messages?.firstOrNull()
        )

    data class Order(
        @JsonName("billing_address")
        val billingAddress: AddressDAO.ItemDAO,
        @JsonName("shipping_address")
        val shippingAddress: AddressDAO.ItemDAO,
        @JsonName("shipping")
        val shipping: List<ShippingMethodDAO>,
        @JsonName("payment")
        val payment: List<PaymentMethodDAO>,
        @JsonName("total")
        val total: TotalPriceDao,
        @JsonName("is_able_to_checkout")
        val isAbleToCheckout: AbleToCheckoutDao?
    ) {
        // This class has no fields, so a parsed value carries nothing except that the key was
        // present.
        class AbleToCheckoutDao

        data class ShippingMethodDAO(
            @JsonName("s_method_id")
            private val id: String,
            @JsonName("s_method_code")
            private val code: String,
            @JsonName("s_method_title")
            private val title: String,
            @JsonName("s_method_selected")
            private val selected: Boolean,
            @JsonName("s_method_fee_incl_tax")
            private val deliveryFee: Double,
        ) {
            /**
             * Fields are passed by position as id, code, title, selected and deliveryFee. The fee
             * is the tax-inclusive amount from s_method_fee_incl_tax.
             */
            fun toShippingMethod() = ShippingPaymentOption.ShippingMethod(id, code, title, selected, deliveryFee)
        }

        data class PaymentMethodDAO(
            @JsonName("payment_method")
            private val id: String,
            @JsonName("title")
            private val title: String,
            @JsonName("p_method_selected")
            private val selected: Boolean,
            @JsonName("options")
            private val options: List<OptionDAO>?
        ) {
            /**
             * Only the first option is converted, and a null or empty options list gives a null
             * option.
             */
            fun toPaymentMethod() =
                ShippingPaymentOption.PaymentMethod(id, title, selected, options?.firstOrNull()?.toOption())

            data class OptionDAO(
                @JsonName("image")
                private val image: String,
                @JsonName("title")
                private val title: String,
            ) {
                fun toOption() = ShippingPaymentOption.PaymentMethod.Option(image, title)
            }
        }
    }
}
