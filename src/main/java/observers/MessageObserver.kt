package observers

import androidx.lifecycle.Observer
import app.clicks.OrderDetailView
import com.gardavan.app.presentation.ui.architecture.BaseFragment

/**
 * The cart's item count, shown on a screen's cart icon; kind 1 is the order detail.
 */
class MessageObserver(private val kind: Int, private val fragment: BaseFragment<*>) : Observer<Int> {
    override fun onChanged(value: Int) {
        (fragment.contentView as OrderDetailView?)?.cartButton?.setBadgeText(value)
    }
}
