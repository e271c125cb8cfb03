/*
 * Gson models for order responses and their mapping to the OrderList domain types. A page response
 * holds ItemDAO entries plus paging numbers, and toOrderList turns each entry into an
 * OrderList.Order via toOrder. toOrder converts the addresses, totals, delivery info, line items
 * and status string. OrderDetailDAO and ReOrderDAO map single-order and reorder responses.
 * DateAndTimeDeserializer handles delivery information that arrives as a JSON string holding an
 * encoded object.
 */
package com.gardavan.app.data.network.model.dao

import app.data.dao.AddressDAO
import app.data.dao.TotalPriceDao
import app.network.DomainModel
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.gardavan.app.core.entity.OrderList
import java.lang.reflect.Type

data class OrderDAO(
    @SerializedName("orders")
    val orders: List<ItemDAO>,
    @SerializedName("total")
    val total: Int,
    @SerializedName("page_size")
    val pageSize: Int,
    @SerializedName("from")
    val from: Int,
) {

    data class OrderDetailDAO(
        @SerializedName("order")
        val order: ItemDAO,
    ) {
        fun toOrderList(): OrderList.Order = order.toOrder()
    }

    data class ReOrderDAO(
        @SerializedName("message")
        val message: String,
    ) {
        /**
         * Only the server message is carried into the reorder result.
         */
        fun toOrderList(): OrderList.Reorder {
            return OrderList.Reorder(message)
        }
    }

    /**
     * hasNextPage compares the end of this page with total. With from=20, pageSize=10 and
     * total=35, 30 < 35 gives true; with total=30 it is false. It depends only on these numbers,
     * not on how many orders came back.
     */
    fun toOrderList(): OrderList = OrderList(
        list = orders.map { it.toOrder() },
        hasNextPage = (from + pageSize) < total
    )

    /**
     * One order as sent by the server. entityId becomes the order id and incrementId the trackId.
     * Only mpDeliveryInformation and state are declared nullable.
     */
    data class ItemDAO(
        @SerializedName("entity_id")
        val entityId: String,
        @SerializedName("state")
        val state: String?,
        @SerializedName("status")
        val status: String,
        @SerializedName("coupon_code")
        val couponCode: String,
        @SerializedName("increment_id")
        val incrementId: String,
        @SerializedName("shipping_method")
        val shippingMethod: String,
        @SerializedName("shipping_description")
        val shippingDescription: String,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("mp_delivery_information")
        val mpDeliveryInformation: DeliveryInstructionDAO?,
        @SerializedName("payment_method")
        val paymentMethod: String,
        @SerializedName("billing_address")
        val billingAddress: AddressDAO.ItemDAO,
        @SerializedName("shipping_address")
        val shippingAddress: AddressDAO.ItemDAO,
        @SerializedName("order_items")
        val orderItems: List<Item>,
        @SerializedName("total")
        val total: TotalPriceDao,
    ) {

        data class DeliveryInstructionDAO(
            @SerializedName("deliveryDate")
            val deliveryDate: String,
            @SerializedName("deliveryTime")
            val deliveryTime: String,
        ) {
            /**
             * Reads the element as a string and parses that text again as a
             * DeliveryInstructionDAO, for responses that send the delivery information as encoded
             * JSON text. A JSON object or array element makes asString throw instead.
             */
            class DateAndTimeDeserializer : JsonDeserializer<DeliveryInstructionDAO> {

                /**
                 * A plain Gson instance, so the inner parse maps fields by their SerializedName
                 * without going back through this deserializer.
                 */
                private val gson = Gson()

                override fun deserialize(
                    json: JsonElement,
                    typeOfT: Type,
                    context: JsonDeserializationContext
                ): DeliveryInstructionDAO {
                    val itemString = json.asString
                    return gson.fromJson(itemString, DeliveryInstructionDAO::class.java)
                }
            }

            fun toDeliveryDateAndTime(): OrderList.Order.DeliveryDateAndTime {
                return OrderList.Order.DeliveryDateAndTime(
                    deliveryDate = deliveryDate,
                    deliveryTime = deliveryTime,
                )
            }
        }

        // Quantity and prices arrive as numbers while baseCost is a String. toOrderItem passes on
        // only productId, name, price, image, quantity and one option.
        data class Item(
            @SerializedName("product_id")
            val productId: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("qty_ordered")
            val qtyOrdered: Double,
            @SerializedName("base_cost")
            val baseCost: String,
            @SerializedName("price")
            val price: Double,
            @SerializedName("base_price")
            val basePrice: Double,
            @SerializedName("original_price")
            val originalPrice: Double,
            @SerializedName("base_original_price")
            val baseOriginalPrice: Double,
            @SerializedName("image")
            val image: String,
            @SerializedName("product_options")
            val productOptions: OptionDAO,
        ) {
            data class OptionDAO(
                @SerializedName("attributes_info")
                val attributesInfo: List<InfoDAO>?,
            ) {
                /**
                 * Both fields are nullable and are handed to Sku unchanged.
                 */
                data class InfoDAO(
                    @SerializedName("label")
                    val label: String?,
                    @SerializedName("value")
                    val value: String?,
                ) {
                    fun toSku(): OrderList.Order.OrderItem.Sku {
                        return OrderList.Order.OrderItem.Sku(
                            label = label,
                            value = value,
                        )
                    }
                }
            }

            /**
             * Only the first attributes_info entry becomes the sku; a missing or empty list gives
             * a null sku.
             */
            fun toOrderItem(): OrderList.Order.OrderItem {
                return OrderList.Order.OrderItem(
                    productId,
                    name,
                    price,
                    image,
                    qtyOrdered,
                    sku = productOptions.attributesInfo?.firstOrNull()?.toSku()
                )
            }
        }

        fun toOrder(): OrderList.Order {
            val billing = billingAddress.toItem()
            val shipping = shippingAddress.toItem()
            val totalModel = total.toTotal()

            // The lowercased status picks the case, but each Status keeps the server's original
            // text. "Complete" maps to Complete("Complete"), and a value not listed, such as
            // "on_hold", falls to Unknown.
            val status = when (status.lowercase()) {
                "order_received" -> OrderList.Order.Status.OrderReceived(status)
                "closed" -> OrderList.Order.Status.Closed(status)
                "preparing" -> OrderList.Order.Status.Preparing(status)
                "pending" -> OrderList.Order.Status.Pending(status)
                "complete" -> OrderList.Order.Status.Complete(status)
                "shipping" -> OrderList.Order.Status.Shipping(status)
                "canceled" -> OrderList.Order.Status.Canceled(status)
                "pending_payment" -> OrderList.Order.Status.PendingPayment(status)
                "processing" -> OrderList.Order.Status.Processing(status)
                "ready_for_ship" -> OrderList.Order.Status.ReadyForShip(status)
                else -> OrderList.Order.Status.Unknown(status)
            }

            // deliveryDateAndTime is null when the order has no delivery information. Line items
            // are mapped one by one in their server order.
            return OrderList.Order(
                id = entityId,
                billingAddress = billing,
                shippingAddress = shipping,
                shippingMethods = shippingMethod,
                shippingDescription = shippingDescription,
                selectedPaymentMethod = paymentMethod,
                total = totalModel,
                date = createdAt,
                status = status,
                deliveryDateAndTime = mpDeliveryInformation?.toDeliveryDateAndTime(),
                items = orderItems.map { it.toOrderItem() },
                trackId = incrementId,
                couponCode = couponCode
            )
        }
    }
}
