package orderdetail

import androidx.lifecycle.Observer
import com.gardavan.app.presentation.ui.screen.orderhistory.OrderHistoryFragment
import com.gardavan.app.presentation.ui.screen.orderhistory.OrderHistoryView

/** A refresh request reloads the order list from its first page. */
class RefreshObserver(private val fragment: OrderHistoryFragment) : Observer<Any> {
    override fun onChanged(value: Any) {
        (fragment.contentView as OrderHistoryView?)?.orderRecyclerAdapter?.refresh()
    }
}
