package app.order.success

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.gardavan.app.R
import com.gardavan.app.core.entity.OrderList
import java.io.Serializable

/**
 * Navigation directions from the success screen to order detail, which pack orderId, an optional
 * order and isSecureMode into the argument bundle.
 */
data class SuccessToOrderDetailAction(
    val orderId: String?,
    val order: OrderList.Order?,
    val isSecureMode: Boolean

) : NavDirections {

    override val actionId: Int = R.id.action_successFragment_to_orderDetailFragment

    override val arguments: Bundle
        get() {
            return Bundle().apply {
                putString("orderId", orderId)
                // The order is stored as a Parcelable if OrderList.Order implements that
                // interface, otherwise as a Serializable. If it implements neither, the "order"
                // key is left out. A null order is stored as a null value.
                if (Parcelable::class.java.isAssignableFrom(OrderList.Order::class.java)) {
                    putParcelable("order", order as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(OrderList.Order::class.java)) {
                    putSerializable("order", order as Serializable?)
                }
                putBoolean("isSecureMode", isSecureMode)
            }
        }

    override fun toString(): String {
        return "ActionSuccessFragmentToOrderDetailFragment(orderId=$orderId, order=$order, isSecureMode=$isSecureMode)"
    }
}
