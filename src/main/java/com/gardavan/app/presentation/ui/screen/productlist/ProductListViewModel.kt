/*
 * Holds the state for the product listing screen: its own copy of the applied filters, a paged
 * product stream built from them, and the add-to-cart and wishlist actions. The Pager builds a new
 * ProductPagingSource from the current appliedFilters each time the paged data is invalidated, so
 * a change to appliedFilters takes effect on the next refresh. The stream is cached in
 * viewModelScope, so it survives configuration changes. Both actions run in viewModelScope: they
 * set Loading, report the outcome through showInfo or showError, and then set Data whatever the
 * result. The Rx subscriptions opened in init are disposed in onCleared.
 */
package com.gardavan.app.presentation.ui.screen.productlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.gardavan.app.core.entity.AppliedFilters
import com.gardavan.app.core.entity.FilterAndSort
import com.gardavan.app.data.analytics.Analytics
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.data.network.repository.ProductsRepository
import com.gardavan.app.data.wishlist.WishlistManger
import com.gardavan.app.presentation.ui.common.paging.sources.ProductPagingSource
import app.scheduler.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import app.checkout2.ListingProduct
import app.network.ApiResult
import app.events.EventSubjects
import app.ui.SingleEventLiveData
import app.ui.StateFragmentViewModel
import app.ui.UiState

class ProductListViewModel(
    filters: AppliedFilters,
    private val networkErrorMessage: String,
    private val addToCartSuccessfulMessage: String,
    private val productRepository: ProductsRepository,
    val wishlistManger: WishlistManger,
    productStockManager: EventSubjects,
    private val cartManager: CartManager,
    private val analytics: Analytics
) : StateFragmentViewModel() {
    /** The product list fragment reads the wishlist under this name. */
    val wishlistManager: WishlistManger get() = wishlistManger

    private fun showMessage(message: String) = showInfo(message)

    lateinit var pagingSource: ProductPagingSource

    var isDataRequested = false

    var shouldScrollToTop = false

    var isSearch = false

    /**
     * The map is copied, so later changes here do not alter the filters passed in.
     */
    var appliedFilters: AppliedFilters = AppliedFilters().let {
        it.hashMap.putAll(filters.hashMap)
        it
    }
    val refreshTrigger = MutableLiveData<Unit>()
    /**
     * Computed once from the constructor filters and read only in init.
     */
    private var hasFilters: Boolean = filters.hashMap.isNotEmpty()
    val filterAndSortLiveData = MutableLiveData<FilterAndSort>()

    /**
     * Exposed as plain Java fields. Both sets are mutable and not synchronized.
     */
    @JvmField
    val wishlistPendingIds = mutableSetOf<String>()
    @JvmField
    val cartPendingIds = mutableSetOf<String>()

    val retryTrigger = SingleEventLiveData<Unit>()

    /**
     * True until the first paging source has been given the filter/sort live data.
     */
    private var pagingSourceStale = true

    /**
     * The first load asks for 20 items, later pages for 18, and the next page is fetched once the
     * user is within 30 items of the loaded end. The factory block runs again on every
     * invalidation and replaces pagingSource.
     */
    val productsLiveData = Pager(PagingConfig(pageSize = 18, prefetchDistance = 30, initialLoadSize = 20)) {
        pagingSource =
            ProductPagingSource(productRepository, appliedFilters)
        // The filter/sort live data is handed to the new source on first load or while nothing has been posted yet
        if (pagingSourceStale || filterAndSortLiveData.value == null) {
            pagingSource.filterAndSort = filterAndSortLiveData
            pagingSourceStale = false
        }
        pagingSource
    }.liveData.cachedIn(viewModelScope)

    private var wishlistDisposable: Disposable
    private var stockDisposable: Disposable

    init {
        // Fires the refresh trigger only when the view model starts with filters; the data is then
        // requested, so a later filter change reloads the source.
        if (hasFilters) {
            // setValue must run on the main thread, so the view model has to be created there.
            refreshTrigger.value = Unit
            isDataRequested = true
        }
        wishlistDisposable = wishlistManger.changes
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { }
        stockDisposable = productStockManager.eventSubjectRef
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { }
    }

    /**
     * Disposing here stops both subscriptions from outliving the view model.
     */
    override fun onCleared() {
        wishlistDisposable.dispose()
        stockDisposable.dispose()
    }

    /**
     * The two trailing nulls are passed to the cart manager unchanged. Analytics records the add
     * only on success, with the final price as a string and the response model.
     */
    fun requestAddToCart(
        product: ListingProduct,
        variantId: Long
    ) {
        viewModelScope.launch {
            setUiState(UiState.Loading)
            when (val response = cartManager.requestAddToCart(
                product.id,
                variantId,
                null,
                null
            )) {
                is ApiResult.Data -> {
                    analytics.productEvents
                        .logAddToCart(
                            product.name,
                            product.id,
                            variantId,
                            product.appPrices.finalPrice.toString(),
                            response.model
                        )
                    showMessage(addToCartSuccessfulMessage)
                }
                is ApiResult.ApiError -> {
                    showError(response.message)
                }
                is ApiResult.NetworkError -> {
                    showError(networkErrorMessage)
                }
            }
            // Runs after every branch, so the loading state ends on errors too.
            setUiState(UiState.Data)
        }
    }

    /**
     * Reads product.wishlistItemId after the toggle, so the outcome depends on what the wishlist
     * manager left on the product. Analytics logs an add only when an id is present after a
     * successful call.
     */
    fun requestToggleWishlistItem(
        product: ListingProduct,
        onResult: (Boolean) -> Unit
    ) {
        viewModelScope.launch {
            setUiState(UiState.Loading)
            when (val response = wishlistManger.requestToggleWishlistItem(product)) {
                is ApiResult.Data -> {
                    if (product.wishlistItemId != null) {
                        analytics.productEvents
                            .logAddToWishlist(product.id, product.name)
                    }
                }
                is ApiResult.ApiError -> {
                    showError(response.message)
                }
                is ApiResult.NetworkError -> {
                    showError(networkErrorMessage)
                }
            }
            // Called on every outcome, errors included, with the wishlist state currently on the
            // product.
            onResult(product.wishlistItemId != null)
            setUiState(UiState.Data)
        }
    }

}
