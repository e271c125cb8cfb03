package app.login.ui

import androidx.lifecycle.Observer
import app.clicks.OrderDetailView
import app.login2.LoginCredentials
import com.gardavan.app.core.entity.OrderList
import com.gardavan.app.presentation.ui.architecture.BaseFragment
import com.gardavan.app.presentation.ui.screen.login.LoginBottomSheetDialogFragment
import com.gardavan.app.presentation.ui.screen.login.LoginBottomSheetDialogView
import order.track.TrackOrderToOrderDetailAction

/**
 * One observer for several screens, told apart by kind:
 * 0, login: when the login after a sign-up fails, the login page is shown filled with the new
 * credentials;
 * 1, order detail: the loaded order is shown;
 * 2, track order: a found order opens its detail.
 */
class OrderObserver(private val kind: Int, private val owner: Any) : Observer<Any?> {

    constructor(fragment: LoginBottomSheetDialogFragment) : this(0, fragment)

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val fragment = owner as LoginBottomSheetDialogFragment
                (fragment.contentView as LoginBottomSheetDialogView?)?.fillLoginProperty(value as LoginCredentials)
            }
            1 -> ((owner as BaseFragment<*>).contentView as OrderDetailView?)?.let { view ->
                if (value is OrderList.Order) {
                    view.showContent()
                    view.bindOrder(value)
                }
            }
            else -> if (value is OrderList.Order) (owner as BaseFragment<*>).navigate(TrackOrderToOrderDetailAction(value))
        }
    }
}
