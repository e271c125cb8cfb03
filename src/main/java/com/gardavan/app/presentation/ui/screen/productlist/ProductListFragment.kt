/*
 * Shows a paged product list inside a parent fragment and shares a view model taken from that
 * parent, built with a base filter and two localized messages. createView builds the list view and
 * passes it callbacks for removing a filter, selecting a product, adding to cart, toggling the
 * wishlist and looking up wishlist entries. onViewCreated connects the view model's live data, the
 * parent's fragment results and the adapter's load states to that view. Filters arrive through
 * applyFilters, either directly or from a fragment result. onCreate must set baseFilter from the
 * arguments before viewModel is first read, because its lazy initializer uses that value.
 */
package com.gardavan.app.presentation.ui.screen.productlist

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.localized
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import app.ui.BaseVmViewStateFragment
import app.ui.StateFragmentViewModel
import app.checkout2.ListingProduct
import app.checkout2.WishlistItem
import com.gardavan.app.core.entity.AppliedFilters
import com.gardavan.app.core.entity.FilterAndSort
import com.gardavan.app.data.analytics.Analytics
import com.gardavan.app.presentation.extension.handleLoadStates
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.productlist.args.ProductDetailArgs

class ProductListFragment : BaseVmViewStateFragment() {
    /**
     * Listeners are assigned only in newInstance and kept in plain fields, not in arguments. A
     * fragment built by its no-argument constructor therefore has them null.
     */
    private var productListener: ((ListingProduct, qty: String) -> Unit)? = null
    private var loadingListener: ((isLoaded: Boolean) -> Unit)? = null
    private var onEmptyAction: (() -> Unit)? = null

    /**
     * Resolved in the parent fragment's scope, so the instance can outlive this fragment's view.
     * The parameters only matter when the parent has no instance yet.
     */
    override val viewModel: ProductListViewModel by lazy {
        requireParentFragment().getViewModel<ProductListViewModel> {
            parametersOf(
                baseFilter,
                localized("An error occurred while processing the request."),
                localized("Product successfully added to your cart")
            )
        }
    }

    private val analytics: Analytics by inject()

    override fun createView(inflater: LayoutInflater): View {
        val context = requireContext()
        // Width in pixels for the list view. API 30 and above read real metrics from the context's
        // display; older versions use the window manager's default display.
        val screenWidth = if (Build.VERSION.SDK_INT >= 30) {
            val metrics = DisplayMetrics()
            requireContext().display!!.getRealMetrics(metrics)
            metrics.widthPixels
        } else {
            val metrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
            metrics.widthPixels
        }
        return ProductListView(context, screenWidth, localeManager, preferences, { filter: AppliedFilters.Filter ->
            // Removes the given filter and reloads the list
            val model = viewModel
            model.shouldScrollToTop = true
            val appliedFilters = model.appliedFilters
            // Copies the entries first so the live map can be cleared and rebuilt without changing
            // it during iteration. Every key whose value equals the removed filter is dropped. For
            // example, {brand: A, color: B} with B removed leaves {brand: A}.
            val oldHashMap = HashMap<String, AppliedFilters.Filter>()
            oldHashMap.putAll(appliedFilters.filters)
            appliedFilters.filters.clear()
            for (key in oldHashMap.keys) {
                val value = oldHashMap[key]
                if (value != filter && value != null) {
                    appliedFilters.filters[key] = value
                }
            }
            // Invalidating makes paging reload with the reduced filters. shouldScrollToTop, set
            // above, makes the next completed load jump back to the first item.
            model.pagingSource.invalidate()
            (contentView as ProductListView?)?.updateFilters(viewModel.appliedFilters)
        }, { product, quantity ->
            analytics.firebaseAnalytics.logEvent(
                Analytics.EventNames.SELECT_ITEM.value,
                bundleOf(
                    Analytics.EventParameters.ITEM_LIST_NAME.value to listName,
                    Analytics.EventParameters.ITEMS.value to analytics.gson.toJson(analytics.toAnalyticsProduct(product))
                )
            )
            // The select event is logged before the caller's listener runs, whether or not a
            // listener is set.
            productListener?.invoke(product, quantity)
        }, { product, quantity ->
            if (product.requiredOptions) {
                // Products with required options open the detail screen so the options can be
                // chosen there. Other products are added to the cart directly.
                navigate(
                    ProductDetailArgs(
                        product.id,
                        product.isSalable,
                        product.name,
                        quantity,
                        false
                    )
                )
            } else {
                // quantity is parsed with toLong, so a non-numeric string throws
                // NumberFormatException.
                viewModel.requestAddToCart(product, quantity.toLong())
            }
        }, { product, isInWishlist ->
            viewModel.requestToggleWishlistItem(product, isInWishlist)
        }) { productId ->
            viewModel.wishlistManager.wishlistMap[productId]?.let {
                // Returns null when the product id has no entry in the wishlist map.
                WishlistItem(productId, it)
            }
        }
    }

    /**
     * Replaces every current filter with the given ones instead of merging them.
     */
    fun applyFilters(filterAndSort: AppliedFilters) {
        val model = viewModel
        model.shouldScrollToTop = true
        model.appliedFilters.filters.clear()
        model.appliedFilters.filters.putAll(filterAndSort.filters)
        // The first applied filter starts loading, later ones reload the current source
        if (!model.isDataRequested) {
            model.isDataRequested = true
            model.refreshTrigger.value = Unit
        } else {
            model.pagingSource.invalidate()
        }
        (contentView as ProductListView?)?.updateFilters(viewModel.appliedFilters)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing the result after handling it keeps a stored result from being delivered again.
        requireParentFragment().setFragmentResultListener("req_key_applied_filter") { requestKey, bundle ->
            bundle.getParcelable<AppliedFilters>("bundle_key_applied_filter")?.also(::applyFilters)
            parentFragmentManager.clearFragmentResult(requestKey)
        }
        viewModel.refreshTrigger.observe(viewLifecycleOwner) {
            // Paged data is only submitted after refreshTrigger emits, so the list stays empty
            // until filters are first applied. submitData suspends, so it runs in a coroutine.
            viewModel.productsLiveData.observe(viewLifecycleOwner) { pagingData ->
                lifecycleScope.launch {
                    (contentView as ProductListView?)?.recyclerAdapter?.submitData(pagingData)
                }
            }
        }
        viewModel.retryTrigger.observe(viewLifecycleOwner) {
            (contentView as ProductListView?)?.recyclerAdapter?.retry()
        }
        viewModel.filterAndSortLiveData.observe(viewLifecycleOwner) {
            (contentView as ProductListView?)?.updateFilters(viewModel.appliedFilters)
        }
        val productListView = contentView as ProductListView?
        if (productListView != null) {
            // The second callback reads shouldScrollToTop and resets it, so the jump to the top
            // happens only once per filter change.
            productListView.handleLoadStates(productListView.recyclerAdapter, {
                loadingListener?.invoke(false)
            }) {
                val model = viewModel
                val scrollToTop = model.shouldScrollToTop
                model.shouldScrollToTop = false
                if (scrollToTop) {
                    (contentView as ProductListView?)?.productRecyclerView?.scrollToPosition(0)
                }
                // The snapshot holds only the items loaded so far, so the view event lists just
                // those.
                val items = productListView.recyclerAdapter.snapshot().items
                analytics.firebaseAnalytics.logEvent(
                    Analytics.EventNames.VIEW_ITEM_LIST.value,
                    bundleOf(
                        Analytics.EventParameters.ITEM_LIST_NAME.value to listName,
                        Analytics.EventParameters.ITEMS.value to items.map {
                            analytics.gson.toJson(analytics.toAnalyticsProduct(it))
                        }
                    )
                )
                loadingListener?.invoke(true)
            }
        }
    }

    /**
     * The savedState argument is ignored. Positions come from the view model's saved copy instead.
     */
    override fun restoreState(savedState: Parcelable?) {
        (contentView as ProductListView?)?.positionsState = viewModel.savedState
    }

    override fun getSavedState(): Parcelable? = (contentView as ProductListView?)?.positionsState

    override val stateViewModel: StateFragmentViewModel get() = viewModel

    @SuppressLint("NotifyDataSetChanged")
    fun clearData() {
        // Runs in a coroutine because submitData suspends. If there is no view yet, it returns
        // without doing anything.
        lifecycleScope.launch {
            val productListView = contentView as ProductListView? ?: return@launch
            productListView.productRecyclerView.apply {
                // Clearing the pool keeps held item views from being reused after the data is
                // emptied.
                recycledViewPool.clear()
            }
            productListView.recyclerAdapter.run {
                submitData(PagingData.empty())
                // Forces a full rebind after the empty data is submitted.
                notifyDataSetChanged()
            }
        }
    }

    fun requestFilterAndSort(listener: (AppliedFilters, FilterAndSort) -> Unit) {
        // The listener is called only when the filter-and-sort value has been set. Otherwise
        // nothing happens.
        val sort = viewModel.filterAndSortLiveData.value
        if (sort != null) {
            listener(viewModel.appliedFilters, sort)
        }
    }

    override fun onDestroyViewCleanup() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the caller's product callback when the fragment is destroyed.
        productListener = null
    }

    private lateinit var baseFilter: AppliedFilters
    private var listName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, baseFilter stays uninitialized and reading viewModel would fail. If
        // arguments exist but lack a parcelable filter, onCreate throws IllegalArgumentException.
        arguments.let { bundle ->
            if (bundle != null) {
                listName = bundle.getString("arg_list_name", "")
                baseFilter = bundle.getParcelable<AppliedFilters>("arg_base_filter")
                    ?: throw IllegalArgumentException("FilterAndSort is null or not parcelable!")
            }
        }
    }

    companion object Factory {
        fun newInstance(
            baseFilter: AppliedFilters,
            listName: String,
            productListener: ((ListingProduct, qty: String) -> Unit)?,
            onEmptyAction: (() -> Unit)? = null,
            loadingListener: ((isLoaded: Boolean) -> Unit)? = null
        ): ProductListFragment = ProductListFragment().apply {
            this.productListener = productListener
            this.onEmptyAction = onEmptyAction
            this.loadingListener = loadingListener
            // The base filter and list name go into the arguments bundle, which the framework
            // restores with the fragment. The listeners set just above are not stored there.
            arguments = Bundle().apply {
                putParcelable("arg_base_filter", baseFilter)
                putString("arg_list_name", listName)
            }
        }

        const val NO_FLAGS = 0
    }
}
