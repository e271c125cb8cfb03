/*
 * Passes the parsed from and to lists unchanged into DeliveryTime, without checking that their
 * lengths match.
 */
package app.data.dao

import app.checkout2.DeliveryTime
import com.google.gson.annotations.SerializedName

data class DeliveryTimeDao(
    @SerializedName("from") val from: List<String>,
    @SerializedName("to") val to: List<String>
) {
    fun toDeliveryTime(): DeliveryTime {
        return DeliveryTime(from, to)
    }
}
