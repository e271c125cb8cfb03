package app.login.ui

import androidx.lifecycle.Observer
import app.clicks.OrderDetailView
import com.gardavan.app.core.entity.OrderList
import com.gardavan.app.presentation.ui.architecture.BaseFragment
import order.track.TrackOrderToOrderDetailAction

/**
 * One observer for several screens, told apart by kind:
 * 1, order detail: the loaded order is shown;
 * 2, track order: a found order opens its detail.
 * Kind 0 (the login page filled with the new credentials after a failed login following a
 * sign-up, helper account's branch) joins here once the login sheet is in the build.
 */
class OrderObserver(private val kind: Int, private val fragment: BaseFragment<*>) : Observer<OrderList.Order?> {
    override fun onChanged(value: OrderList.Order?) {
        when (kind) {
            1 -> (fragment.contentView as OrderDetailView?)?.let { view ->
                if (value != null) {
                    view.showContent()
                    view.bindOrder(value)
                }
            }
            else -> if (value != null) fragment.navigate(TrackOrderToOrderDetailAction(value))
        }
    }
}
