package model

import app.checkout2.DeliveryTime
import app.network.DomainModel

/**
 * Delivery choices offered at checkout.
 */
class Delivery {
    /**
     * The delivery slots the shop offers on one date.
     */
    data class DeliveryTimes(val times: List<DeliveryTime>) : DomainModel
}
