package observers

import androidx.lifecycle.Observer
import app.clicks.OrderDetailView
import app.ui.navigator.ExpandableTabView
import com.gardavan.app.presentation.ui.architecture.BaseFragment

/**
 * The cart's item count, shown on a screen's cart icon (the badge hides at 0); kind 1 is the order detail.
 */
class MessageObserver(private val kind: Int, private val fragment: BaseFragment<*>) : Observer<Int> {
    override fun onChanged(value: Int) {
        val button = (fragment.contentView as OrderDetailView?)?.cartButton ?: return
        button.setBadgeText(value)
        ExpandableTabView.updateVisibility(button, value != 0)
    }
}
