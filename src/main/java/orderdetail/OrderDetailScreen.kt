/*
 * Builds the navigation action from order history to order detail and packs its three arguments
 * into a new bundle on each read.
 */
package orderdetail

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gardavan.app.R
import com.gardavan.app.core.entity.OrderList

/** Order history to order detail, with the arguments OrderDetailFragmentArgs reads. */
data class OrderDetailScreen(
    val orderId: String?,
    val order: OrderList.Order?,
    val isSecureMode: Boolean
) : NavDirections {
    override val actionId: Int get() = R.id.action_orderHistoryFragment_to_orderDetailFragment

    override val arguments: Bundle
        get() = Bundle().apply {
            // orderId and order are nullable and are stored even when null, under the keys
            // "orderId" and "order".
            putString("orderId", orderId)
            putParcelable("order", order)
            putBoolean("isSecureMode", isSecureMode)
        }
}
