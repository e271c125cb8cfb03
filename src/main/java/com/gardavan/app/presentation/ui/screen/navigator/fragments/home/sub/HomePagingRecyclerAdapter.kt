/*
 * Binds the paged home feed, turning each HomeItem into one of three views: a ContentItem becomes
 * a HomeSectionView with a banner carousel and a categories row, a ProductListItem becomes a
 * ProductSectionView with its own horizontal product list, and Loading becomes a BannerView.
 * getItemViewType maps an item's class to a number and onCreateViewHolder maps that number to a
 * view, so both must agree. Binding starts carousel callbacks and auto-scrolling that
 * onViewRecycled stops again. onViewRecycled also stores each product section's saved state by
 * position in savedStates, and the next bind at that position restores it. DiffCallback decides
 * which items match, and a STOCK_EVENT payload refreshes only a section's inner product list.
 */
package com.gardavan.app.presentation.ui.screen.navigator.fragments.home.sub

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.localized
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import banners.BannerView
import com.lanrevan.nzcodebase.extenstions.hasSameItems
import com.gardavan.app.core.entity.Category
import dims.CellDims
import app.ui.home.HomeSectionView
import app.ui.home.LayoutSpecs
import homeviews.SectionMoreClickListener
import homeviews.SectionViews.ProductSectionView
import app.labels.ResourceLookup
import app.language.LanguageManager
import app.checkout2.Banner
import app.checkout2.HomeItem
import app.checkout2.HomeItem.ContentItem
import app.checkout2.HomeItem.Loading
import app.checkout2.HomeItem.ProductListItem
import app.checkout2.ListingProduct
import pager.DotsPageCallback
import app.recycler.ClickablePagingAdapter
import zoom.ResetRunnable

class HomePagingRecyclerAdapter(
    private val localizationManager: LanguageManager,
    private val currencyManager: ResourceLookup,
    private val cellHeight: Int,
    private val onItemClick: (Banner) -> Unit,
    private val onViewAllClick: () -> Unit,
    private val onCategoryClick: (Category) -> Unit,
    private val onSearchChange: (text: String, section: String) -> Unit,
    private val onProductClick: (ListingProduct) -> Unit
) : ClickablePagingAdapter<View, HomeItem>(DiffCallback) {

    /**
     * One pool is handed to every ProductSectionView created here, so product cells can be reused
     * across sections.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    override fun onBindViewHolder(holder: ClickablePagingViewHolder<View>, position: Int) {
        super.onBindViewHolder(holder, position)
        // A null item, such as a placeholder, leaves the holder unbound.
        val item = getItem(position) ?: return
        val view = holder.view

        // Each branch checks both the view class and the item class; a view paired with the wrong
        // item kind gets no section binding.
        if (view is HomeSectionView) {
            if (item is ContentItem) {
                with(item.content) {
                    // With no banners the carousel is hidden and none of its setup below runs.
                    view.bannerCarousel.isVisible = banners != null
                    banners?.let { newBanners ->
                        val carousel = view.bannerCarousel
                        // The indicator is attached on every bind and detached in onViewRecycled.
                        carousel.indicator.setViewPager(carousel.viewPager)
                        val autoScroller = carousel.autoScroller
                        // A section bound again without being recycled drops its earlier callbacks
                        // first; the dots callback is a data class, so an equal one removes it.
                        autoScroller.viewPager.unregisterOnPageChangeCallback(autoScroller.pageCallback)
                        autoScroller.viewPager.registerOnPageChangeCallback(autoScroller.pageCallback)
                        // Auto-scrolling starts here; onViewRecycled clears its handler and
                        // runnable.
                        carousel.autoScroller.start()
                        val shownBanners = carousel.banners
                        // The banners adapter is reset only when the list holds different items,
                        // so rebinding the same banners leaves the pager's pages as they are.
                        if (shownBanners == null || !shownBanners.hasSameItems(newBanners)) {
                            carousel.bannersAdapter.setBanners(newBanners)
                        }
                        carousel.banners = newBanners
                        val viewPager = carousel.viewPager
                        viewPager.unregisterOnPageChangeCallback(DotsPageCallback(viewPager))
                        viewPager.registerOnPageChangeCallback(DotsPageCallback(viewPager))
                        // Posted so the reset runs after the current bind instead of inside it.
                        // The offscreen limit set next is clamped: 0 banners gives 1, 3 gives 3,
                        // and 8 gives 5.
                        carousel.viewPager.post(ResetRunnable(1, carousel))
                        // ViewPager2 only accepts an offscreen page limit of at least 1
                        carousel.viewPager.offscreenPageLimit = newBanners.size.coerceIn(1, 5)
                    }
                    // Compared against the content bound last time; equal categories keep the
                    // current row and adapter, so a new adapter is built only when the categories
                    // change. On a first bind sectionData is null, so a null categories value also
                    // skips this block.
                    if (categories != view.sectionData?.categories) {
                        view.categoriesView.isGone = categories == null
                        categories?.let { newCategories ->
                            val categoriesView = view.categoriesView
                            categoriesView.titleTextView.text = localized("Categories")
                            // The icon button calls the categories view's cancelAction.
                            categoriesView.iconButton.setOnClickListener { categoriesView.cancelAction() }
                            val recyclerView = categoriesView.recyclerView
                            val cellDims = LayoutSpecs.CategoryHome.cellDims
                            val height = cellDims.height
                                ?: throw NullPointerException("Category Home CellDims height should not be null")
                            val adapter = CategoryRecyclerAdapter(
                                CellDims.ItemSize(cellDims.width, height),
                                CategoryRecyclerAdapter.Style.HOME,
                                categoriesView.onCategoryClick
                            )
                            adapter.setCategories(newCategories.toList())
                            recyclerView.adapter = adapter
                        }
                    }
                }
                // Stored after the comparison above so that the next bind compares against this
                // content.
                view.sectionData = item.content
            }

        } else if (view is ProductSectionView) {
            if (item is ProductListItem) {
                val section = item.section
                // Every bind builds a fresh products adapter for the section and replaces the
                // previous one.
                view.setTitle(section.title)
                // The "more" button is hidden when the section has no moreLink.
                view.iconButton.isGone = section.moreLink == null
                view.iconButton.setOnClickListener(SectionMoreClickListener(view, section))
                val cellDims = LayoutSpecs.ProductHome.cellDims
                val height = cellDims.height
                    ?: throw NullPointerException("Product Home CellDims height should not be null")
                val adapter = ProductsRecyclerAdapter(
                    CellDims.ItemSize(cellDims.width, height),
                    view.currencyManager,
                    view.onProductClick
                )
                adapter.products = section.products
                // Kept on the view so a STOCK_EVENT payload can refresh this adapter later.
                view.productsAdapter = adapter
                view.recyclerView.adapter = view.productsAdapter
            }
            // Restores the state saved when this position was last recycled; it runs after the new
            // adapter is set. Entries are never removed, so a state follows the position rather
            // than the item.
            savedStates[position]?.let { view.setSavedState(it) }
        }
    }

    /**
     * Keyed by adapter position, filled in onViewRecycled and read on bind.
     */
    val savedStates = mutableMapOf<Int, Parcelable?>()

    override fun getItemViewType(position: Int): Int {
        // No position and null placeholders both map to 3; onCreateViewHolder builds views only
        // for 0, 1 and 4, and any other type reaches its exception branch.
        val item = if (position != RecyclerView.NO_POSITION) getItem(position) else return 3
        return when (item) {
            is ContentItem -> 0
            is ProductListItem -> 1
            Loading -> 4
            null -> 3
        }
    }

    override fun onBindViewHolder(
        holder: ClickablePagingViewHolder<View>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full bind; otherwise only STOCK_EVENT is handled and any
        // other payload is ignored.
        if (payloads.isEmpty())
            onBindViewHolder(holder, position)
        else
            payloads.forEach { payload ->
                when (payload) {
                    Payload.STOCK_EVENT -> {
                        val view = holder.view
                        if (view is ProductSectionView && getItem(position) != null) {
                            // Rebinds every product cell in the section; this does not go through
                            // ProductsRecyclerAdapter's STOCK_EVENT path.
                            view.productsAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickablePagingViewHolder<View> {
        val context = parent.context
        // The view type numbers here come from getItemViewType.
        val view: View = when (viewType) {
            0 -> HomeSectionView(
                context,
                localizationManager,
                cellHeight,
                onItemClick,
                onViewAllClick,
                onCategoryClick
            )
            1 -> ProductSectionView(
                context,
                localizationManager,
                currencyManager,
                onSearchChange,
                onProductClick
            ).apply {
                setRecyclerViewPool(recycledViewPool)
            }
            4 -> BannerView(
                context
            )
            else -> throw RuntimeException("Undefined ViewType ")
        }
        return ClickablePagingViewHolder(view)
    }

    override fun onViewRecycled(holder: ClickablePagingViewHolder<View>) {
        val view = holder.view
        if (view is HomeSectionView) {
            val carousel = view.bannerCarousel
            carousel.indicator.detach()
            val autoScroller = carousel.autoScroller
            autoScroller.viewPager.unregisterOnPageChangeCallback(autoScroller.pageCallback)
            // Removing pending messages and dropping the handler and runnable stops auto-scrolling
            // until the next bind starts it.
            autoScroller.handler?.removeCallbacksAndMessages(null)
            autoScroller.runnable = null
            autoScroller.handler = null
            val viewPager = carousel.viewPager
            // Relies on DotsPageCallback equality to remove the callback registered on bind.
            viewPager.unregisterOnPageChangeCallback(DotsPageCallback(viewPager))
        } else if (view is ProductSectionView) {
            // If the item is no longer in the adapter, bindingAdapterPosition is NO_POSITION (-1),
            // and the state is stored under that key.
            savedStates[holder.bindingAdapterPosition] = view.savedStateValue
        }
    }

    /**
     * Product sections are matched by moreLink alone, while content items are matched by equal
     * categories and banners. For content items this is the same test that areContentsTheSame
     * applies.
     */
    object DiffCallback : DiffUtil.ItemCallback<HomeItem>() {
        override fun areItemsTheSame(oldItem: HomeItem, newItem: HomeItem): Boolean {
            return when (oldItem) {
                is ContentItem ->
                    newItem is ContentItem
                            && oldItem.content.categories == newItem.content.categories
                            && oldItem.content.banners == newItem.content.banners
                is ProductListItem ->
                    newItem is ProductListItem &&
                            oldItem.section.moreLink == newItem.section.moreLink
                Loading -> true
            }
        }

        /**
         * A matched product section counts as unchanged only if the whole section is equal, so a
         * new title or product list rebinds it.
         */
        override fun areContentsTheSame(oldItem: HomeItem, newItem: HomeItem): Boolean {
            return when (oldItem) {
                is ContentItem ->
                    newItem is ContentItem
                            && oldItem.content.categories == newItem.content.categories
                            && oldItem.content.banners == newItem.content.banners
                is ProductListItem ->
                    newItem is ProductListItem &&
                            oldItem.section == newItem.section
                Loading -> true
            }
        }
    }

    /**
     * The payload the products adapter reacts to in the payload bind above.
     */
    enum class Payload { STOCK_EVENT }
}
