/*
 * Turns the order-placement response into a PlaceOrder built from the invoice number and an action
 * URL that may be null.
 */
package app.data.dao

import app.checkout2.PlaceOrder
import app.network.DomainModel
import json.JsonName

data class PlaceOrderDao(
    @JsonName("order")
    private val order: ItemDAO
) {
    fun toPlaceOrder(): PlaceOrder = PlaceOrder(order.invoiceNumber, order.urlAction)

    data class ItemDAO(
        @JsonName("invoice_number")
        val invoiceNumber: String,
        @JsonName("url_action")
        val urlAction: String?,
    )
}
