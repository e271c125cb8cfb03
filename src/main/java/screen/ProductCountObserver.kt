package screen

import androidx.lifecycle.Observer
import app.ui.navigator.ExpandableTabView
import com.gardavan.app.presentation.ui.screen.categorydetail.CategoryDetailFragment
import com.gardavan.app.presentation.ui.screen.categorydetail.CategoryDetailView

/**
 * Shows the cart's item count on the cart button of the category detail screen; the badge is
 * visible only while the count is above 0.
 */
class ProductCountObserver(private val fragment: CategoryDetailFragment, val kind: Int) : Observer<Int> {
    override fun onChanged(value: Int) {
        val view = fragment.contentView as CategoryDetailView? ?: return
        view.cartTab.setBadgeText(value)
        ExpandableTabView.updateVisibility(view.cartTab, value != 0)
    }
}
