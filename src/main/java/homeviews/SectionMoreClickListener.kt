package homeviews

import android.view.View
import app.checkout2.HomeProductLists

/** The more button of a product section: the section's link (its category) and title go to the screen. */
class SectionMoreClickListener(
    val view: SectionViews.ProductSectionView,
    val section: HomeProductLists.ProductList
) : View.OnClickListener {
    override fun onClick(v: View) {
        section.moreLink?.let { view.onSearchChange(it, section.title) }
    }
}
