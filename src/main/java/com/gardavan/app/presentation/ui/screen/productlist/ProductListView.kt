/*
 * Builds a product listing screen in code: a horizontal strip of applied-filter chips sits above a
 * paged product grid, with a "no results" panel stacked over the grid, all inside a
 * pull-to-refresh container. Constructor callbacks go straight to the chip adapter and the product
 * adapter, so clicks are handled by the caller. Pull-to-refresh and the retry action both reload
 * through the paging adapter. The state overrides switch between grid, empty panel, progress and
 * error, and keep the refresh spinner and its enabled flag in step. The chip strip stays hidden
 * until updateFilters finds something to show.
 */
package com.gardavan.app.presentation.ui.screen.productlist

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.icon.ResourceProvider
import filter.FilterAdapter
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import com.gardavan.app.core.entity.AppliedFilters
import com.gardavan.app.presentation.ui.common.recycler.adapter.ProductPagingRecyclerAdapter
import com.gardavan.app.presentation.ui.common.recycler.adapter.WrapGridLayoutManager
import app.labels.ResourceLookup
import java.io.File
import layout.FillParams
import layout.FrameParams
import layout.LinearParams
import app.language.LanguageManager
import app.ext.setMarginsEdges
import app.checkout2.ListingProduct
import app.checkout2.WishlistItem
import app.recycler.ExcludingSpacingDecoration
import app.recycler.LocalizedSpacingDecoration
import app.recycler.setupPagingAdapter
import dims.CellDims.ItemSize
import app.ext.dpToPx
import app.ui.navigator.ColoredRefreshLayout
import app.ui.navigator.ErrorStateView
import app.ui.navigator.ScreenLayout

/**
 * The view has only this custom constructor and no (Context, AttributeSet) one, so it cannot be
 * inflated from XML and must be built in code.
 */
@SuppressLint("ViewConstructor")
class ProductListView(
    context: Context,
    width: Int,
    private val localizationManager: LanguageManager,
    currencyManager: ResourceLookup,
    private val onFilterSelected: ((AppliedFilters.Filter) -> Unit),
    private val onAddToCart: ((item: ListingProduct, variant: String) -> Unit),
    private val onShowDetails: ((item: ListingProduct, variant: String) -> Unit),
    private val onWishlistToggle: ((item: ListingProduct, (Boolean) -> Unit) -> Unit),
    private val onItemClick: ((id: String) -> WishlistItem?)
) : ScreenLayout.StateLayout(context, localizationManager, false) {
    private val swipeRefreshLayout: ColoredRefreshLayout
    val productRecyclerView: RecyclerView
    private val noResultsView: ErrorStateView
    private val filtersRecyclerView: RecyclerView

    /**
     * Assigned inside the grid's apply block in init; the refresh listener and retryAction use it,
     * and they only run after init has finished.
     */
    lateinit var recyclerAdapter: ProductPagingRecyclerAdapter
    private var filtersAdapter: FilterAdapter? = null

    /**
     * Both accessors cast the grid's layout manager to LinearLayoutManager, so the
     * WrapGridLayoutManager set below must stay a subclass of it or they throw ClassCastException.
     */
    var positionsState: Parcelable?
        get() = (productRecyclerView.layoutManager as LinearLayoutManager).onSaveInstanceState()
        set(value) {
            (productRecyclerView.layoutManager as LinearLayoutManager).onRestoreInstanceState(value)
        }
    /**
     * Each read returns a new lambda that asks the paging adapter to retry its failed load.
     */
    override val retryAction: () -> Unit
        get() = { recyclerAdapter.retry() }

    init {
        swipeRefreshLayout = ColoredRefreshLayout(context).apply {
            setOnRefreshListener {
                // Reloads the paged data from the start; the spinner is stopped by showData,
                // showEmpty or an error state.
                recyclerAdapter.refresh()
            }
        }
        val parentLayout = LinearLayout(context).apply {
            // Animates the chip strip appearing and disappearing when updateFilters changes its
            // visibility.
            val transition = LayoutTransition()
            transition.enableTransitionType(LayoutTransition.DISAPPEARING);
            transition.enableTransitionType(LayoutTransition.APPEARING);
            layoutTransition = transition
            orientation = LinearLayout.VERTICAL
        }

        // Horizontal chip list with 20dp side padding; because clipping to padding is off, chips
        // scroll through the padding instead of being cut at its edge.
        filtersRecyclerView = RecyclerView(context).apply {
            visibility = View.GONE
            setClipToPadding(false)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            filtersAdapter = FilterAdapter(onFilterSelected)
            adapter = filtersAdapter
            setPaddingRelative(20.dpToPx(), 0, 20.dpToPx(), 0)
            addItemDecoration(
                LocalizedSpacingDecoration(
                    localizationManager,
                    20.dpToPx()
                )
            )
        }

        parentLayout.addView(
            filtersRecyclerView,
            LinearParams.Factory.createWrapContent()
                .apply {
                    // Half of the 20dp spacing goes above the strip and half below it.
                    setMarginsEdges(
                        0,
                        20.dpToPx() / 2,
                        0,
                        20.dpToPx() / 2
                    )
                }
        )

        val contentLayout = FrameLayout(context)

        productRecyclerView = RecyclerView(context).apply {
            // Columns of at least 170dp with 20dp spacing; item height is the width-based height plus a fixed extra
            val extraHeight = (if (localizationManager.isRtl()) 133 else 125).dpToPx()
            val columnWidth = 170.dpToPx()
            val spacing = 20.dpToPx()
            // For example, at 3x density with width 1080px: columnWidth 510, spacing 60, columns
            // 1080/510 = 2, itemPxWidth (1080 − 3·60)/2 = 450, item height 450 + 375 = 825 in
            // left-to-right layouts. A width under 170dp gives 0 columns, and the division on the
            // next line throws ArithmeticException.
            val columns = width / columnWidth
            val itemPxWidth = (width - (columns + 1) * spacing) / columns
            val widthRatio: Float? = 1f
            if (widthRatio == null) {
                throw IllegalArgumentException("Fill widthRatio or height")
            }
            // With a ratio of 1 the height is the item width plus the fixed extra height.
            val itemSize = ItemSize(itemPxWidth, (itemPxWidth / widthRatio).toInt() + extraHeight)
            // Tells the RecyclerView that adapter changes never change its own size, so it can
            // skip a full relayout.
            setHasFixedSize(true)
            addItemDecoration(
                ExcludingSpacingDecoration(
                    columns,
                    spacing
                )
            )
            // Half the spacing as padding on each side; with clipping off, items can draw into the
            // padding and outside their own bounds.
            setPaddingRelative(spacing / 2, 0, spacing / 2, 0)
            setClipToPadding(false)
            setClipChildren(false)

            recyclerAdapter = ProductPagingRecyclerAdapter(
                itemSize,
                currencyManager,
                onAddToCart,
                onShowDetails,
                onWishlistToggle,
                onItemClick
            )

            layoutManager = WrapGridLayoutManager(context, columns)
            setupPagingAdapter(recyclerAdapter)
            // Turns off item change animations, so refreshed pages replace items without animating
            // them.
            itemAnimator = null
        }
        contentLayout.addView(
            productRecyclerView,
            FrameParams.Factory.createMatchParent()
        )
        // Hidden until showEmpty is called. The image is copied from ResourceProvider into a cache
        // file; any failure, including a missing resource, leaves the image null and the panel
        // shows only its text.
        noResultsView = ErrorStateView(context).apply {
            visibility = GONE
            val imageFile: File? = try {
                val resource = ResourceProvider.getInstance().getResource("noResults", Resource.Type.Image)
                val cacheFile = File(context.cacheDir, "noResults")
                resource.copyTo(cacheFile)
                cacheFile
            } catch (e: Throwable) {
                null
            }
            showState(
                imageFile,
                localized("No Result"),
                localized("Sorry, there is nothing for the result, please try again"),
                null,
                null
            )
        }
        contentLayout.addView(
            noResultsView,
            FrameParams.Factory.createMatchParent()
        )
        parentLayout.addView(contentLayout, LinearParams.Factory.createWeightedMatchParent())
        swipeRefreshLayout.addView(parentLayout, FillParams())
        setContentView(swipeRefreshLayout, false)
    }

    /**
     * During a pull-to-refresh the spinner is already visible, so content stays on screen instead
     * of the full progress state.
     */
    override fun showLoading() {
        if (swipeRefreshLayout.isRefreshing) {
            showContent()
        } else {
            showProgress(true)
            noResultsView.visibility = GONE
            productRecyclerView.visibility = VISIBLE
        }
    }

    /**
     * Stops the spinner and turns pull-to-refresh back on, since the error states turn it off.
     */
    override fun showData() {
        showContent()
        noResultsView.visibility = GONE
        productRecyclerView.visibility = VISIBLE
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.isEnabled = true
    }

    /**
     * Same as showData, except the empty panel replaces the grid.
     */
    override fun showEmpty() {
        showContent()
        noResultsView.visibility = VISIBLE
        productRecyclerView.visibility = GONE
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.isEnabled = true
    }

    /**
     * Pull-to-refresh stays off while the error is shown; only showData or showEmpty turn it on
     * again.
     */
    override fun showError(msg: String) {
        super.showError(msg)
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.isEnabled = false
    }

    override fun showNetworkError() {
        super.showNetworkError()
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.isEnabled = false
    }

    /**
     * Works on a copy, so the caller's AppliedFilters is unchanged. For example, entries for
     * filter[q], filter[color] and order leave only the filter[color] chip. The strip is shown
     * only when at least one entry remains, and it scrolls back to the first chip.
     */
    fun updateFilters(appliedFilters: AppliedFilters) {
        // Query, category, related-product and sort entries are not shown as filter chips
        val filtersCopy = AppliedFilters().let {
            it.hashMap.putAll(appliedFilters.hashMap)
            val mapCopy = it.hashMap.filterNot { filter ->
                filter.key == "filter[q]" ||
                        filter.key == "filter[cat_id]" ||
                        filter.key == "filter[related_to_id]"
            }
            it.hashMap.clear()
            it.hashMap.putAll(mapCopy)
            // Sort keys are removed too, so sorting never shows up as a chip.
            it.hashMap.remove("order")
            it.hashMap.remove("dir")
            it
        }
        filtersRecyclerView.isVisible = filtersCopy.hashMap.values.toList().isNotEmpty()
        filtersAdapter?.submitList(filtersCopy.hashMap.values.toList())
        filtersRecyclerView.smoothScrollToPosition(0)
    }
}
