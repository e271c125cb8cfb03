/*
 * A factory function renames the caller's callbacks into this view's constructor. The view puts a
 * vertical paged list inside a pull-to-refresh layout and sets that layout's spinner and enabled
 * flag for each screen state. All item clicks go to the adapter created in init.
 */
package app.ui.home2

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checkout2.Banner
import app.checkout2.ListingProduct
import app.labels.ResourceLookup
import app.language.LanguageManager
import layout.FillParams
import app.recycler.TopSpacingDecoration
import app.recycler.setupPagingAdapter
import app.refresh.RefreshListener
import app.ext.dpToPx
import app.ui.navigator.ColoredRefreshLayout
import app.ui.navigator.ScreenLayout
import com.gardavan.app.core.entity.Category
import com.gardavan.app.presentation.ui.screen.navigator.fragments.home.sub.HomePagingRecyclerAdapter
import zoom.ZoomRecyclerView

/** The home screen under the names HomeFragment passes its parts by. */
fun HomeProductListView(
    context: Context,
    stringProvider: ResourceLookup,
    localeManager: LanguageManager,
    parentWidth: Int,
    onBannerClicked: (Banner) -> Unit,
    onNavigateToCategories: () -> Unit,
    onCategoryClicked: (Category) -> Unit,
    onListClicked: (String?, String) -> Unit,
    onProductClicked: (ListingProduct) -> Unit,
    onRetryClicked: () -> Unit
): HomeProductListView = HomeProductListView(context, stringProvider, localeManager, parentWidth, onBannerClicked, onNavigateToCategories,
    onCategoryClicked, onListClicked, onProductClicked, retryAction = onRetryClicked)

@SuppressLint("ViewConstructor")
class HomeProductListView(
    context: Context,
    currencyManager: ResourceLookup,
    localizationManager: LanguageManager,
    cellHeight: Int,
    onItemClick: (Banner) -> Unit,
    onViewAllClick: () -> Unit,
    onCategoryClick: (Category) -> Unit,
    onSectionClick: (String,String) -> Unit,
    onProductClick: (ListingProduct) -> Unit,
    override val retryAction: () -> Unit): ScreenLayout.StateLayout(context, localizationManager, false) {

    val homeProductListsPagingAdapter: HomePagingRecyclerAdapter

    // RefreshListener receives this view, so swipe gestures are routed back into it.
    private val refreshLayout = ColoredRefreshLayout(context).also {
        it.setOnRefreshListener(RefreshListener(this))

    }

    init {
        // A null LayoutTransition stops child add and remove animations when the screen switches
        // state.
        setLayoutTransition(null)
        homeProductListsPagingAdapter = HomePagingRecyclerAdapter(localizationManager,
                currencyManager,
            cellHeight,
            onItemClick,
            onViewAllClick,
            onCategoryClick,
            onSectionClick,
                onProductClick)

        refreshLayout.addView(ZoomRecyclerView(context).also {


            // With both clip flags off, items can draw into the padding and outside their bounds
            // while the list scrolls.
            it.clipToPadding = false
            it.clipChildren = false
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            // Spacing is twice the pixel value of 20dp; at a density of 2.0 that is 2 * 40 = 80
            // px.
            it.addItemDecoration(
                TopSpacingDecoration(2 * dpToPx(20))
            )
            it.adapter = homeProductListsPagingAdapter
            it.setupPagingAdapter(homeProductListsPagingAdapter)

        }, FillParams())

        setContent(refreshLayout, false)
    }
    companion object {
        private const val DEFAULT_INDEX = 0
    }

    // Error states disable pull-to-refresh, so reloading has to go through retryAction.
    override fun showError(msg: String){
        super.showError(msg)
        refreshLayout.isRefreshing = false
        refreshLayout.isEnabled = false
    }

    // During a pending swipe refresh the current content stays visible under the refresh spinner.
    // Otherwise the full progress state replaces it.
    override fun showLoading(){
        if (refreshLayout.refreshPending) {
            showContent()
        } else {
            showProgress(false)
        }
    }

    /**
     * The data and empty states stop the spinner but keep pull-to-refresh enabled, so the user can
     * still swipe to reload.
     */
    override fun showData() {
        showContent()

        refreshLayout.isRefreshing = false
        refreshLayout.isEnabled = true
    }

    override fun showEmpty() {
        super.showEmpty()

        refreshLayout.isRefreshing = false
        refreshLayout.isEnabled = true
    }

    // Like showError, this stops the spinner and blocks swiping until another state enables it
    // again.
    override fun showNetworkError() {
        super.showNetworkError()

        refreshLayout.isRefreshing = false
        refreshLayout.isEnabled = false
    }
}
