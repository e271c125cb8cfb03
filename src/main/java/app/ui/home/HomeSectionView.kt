/*
 * Stacks the home screen's banner carousel above a categories block in one vertical layout.
 * Construction forwards the width, the language manager and the banner, category and "more"
 * callbacks into those two children. The callbacks are also kept as private fields.
 */
package app.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import com.gardavan.app.core.entity.Category
import app.ext.setMarginsEdges
import app.language.LanguageManager
import layout.LinearParams
import app.checkout2.Banner
import app.checkout2.HomeContent
import app.ext.dpToPx

@SuppressLint("ViewConstructor")
class HomeSectionView(
    context: Context,
    localizationManager: LanguageManager,
    width: Int,
    onBannerClickListener: (Banner) -> Unit,
    onCategoriesMoreClick:  () -> Unit,
    onCategoryClick: (Category) -> Unit
) : LinearLayout(context) {
    /**
     * Built with the language manager, the "more" callback and the category callback, and placed
     * 20dp below the carousel.
     */
    val categoriesView: DialogBase.DialogBaseIds
    val bannerCarousel: BannerCarouselView
    var sectionData: HomeContent? = null
    private val localizationManager: LanguageManager
    private val onBannerClick: (Banner) -> Unit
    private val onMoreCategoriesClick: () -> Unit
    private val onCategoryClick: (Category) -> Unit


    init {
        this.localizationManager = localizationManager
        this.onBannerClick = onBannerClickListener
        this.onMoreCategoriesClick = onCategoriesMoreClick
        this.onCategoryClick = onCategoryClick
        orientation = VERTICAL
        clipChildren = false
        clipToPadding = false
        // Setup banner carousel
        bannerCarousel = BannerCarouselView(context, width, localizationManager, onBannerClickListener)
        addView(bannerCarousel, LinearParams.createMatchWidthWrapHeight())
        categoriesView = DialogBase.DialogBaseIds(context, localizationManager, onCategoriesMoreClick, onCategoryClick)
        addView(
            categoriesView, LinearParams.createMatchWidthWrapHeight().setMarginsEdges(
                top = dpToPx(20)
            )
        )
    }
}
