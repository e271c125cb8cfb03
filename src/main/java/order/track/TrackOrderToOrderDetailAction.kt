/*
 * Describes navigation from the track-order screen to the order-detail screen and packs order,
 * orderId and isSecureMode into a Bundle under those key names. Only order comes from the
 * constructor: orderId is fixed at null and isSecureMode at true. equals and hashCode both use all
 * three values, so two actions are equal exactly when their orders are equal.
 */
package order.track

import android.os.Bundle
import android.os.Parcelable
import com.gardavan.app.R
import com.gardavan.app.core.entity.OrderList
import androidx.navigation.NavDirections
import java.io.Serializable

class TrackOrderToOrderDetailAction(
    val order: OrderList.Order?
) : NavDirections {
    val orderId: String? = null
    val isSecureMode: Boolean = true

    override val arguments: Bundle get() {
        return Bundle().apply {
            putString("orderId", this@TrackOrderToOrderDetailAction.orderId)
            when {
                // Parcelable is checked first; if OrderList.Order implements neither interface,
                // the bundle gets no "order" key at all.
                Parcelable::class.java.isAssignableFrom(OrderList.Order::class.java) -> putParcelable("order", this@TrackOrderToOrderDetailAction.order)
                Serializable::class.java.isAssignableFrom(OrderList.Order::class.java) -> putSerializable("order", this@TrackOrderToOrderDetailAction.order as Serializable?)
            }
            putBoolean("isSecureMode", this@TrackOrderToOrderDetailAction.isSecureMode)
        }
    }

    override val actionId: Int get() {
        return R.id.action_trackOrderFragment_to_orderDetailFragment
    }

    override fun toString(): String {
        return "ActionTrackOrderFragmentToOrderDetailFragment(orderId=$orderId, order=$order, isSecureMode=$isSecureMode)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TrackOrderToOrderDetailAction) {
            return false
        }
        return orderId == other.orderId && order == other.order && isSecureMode == other.isSecureMode
    }

    override fun hashCode(): Int {
        // With a null orderId and a null order the result is ((0*31)+0)*31 + 1 = 1.
        var result = (orderId?.hashCode() ?: 0) * 31
        result = (result + (order?.hashCode() ?: 0)) * 31
        return result + if (isSecureMode) 1 else 0
    }
}
