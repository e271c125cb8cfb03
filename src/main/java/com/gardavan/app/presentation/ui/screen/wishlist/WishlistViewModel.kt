/*
 * Backs the wishlist screen by paging wishlist items from the repository into LiveData and by
 * running add-to-cart and remove requests in viewModelScope. Each request sets Loading first and
 * turns its ApiResult into a message. The paging source currently in use is kept, so removals and
 * outside wishlist changes can invalidate it and force a fresh load.
 */
package com.gardavan.app.presentation.ui.screen.wishlist

import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.data.network.repository.WishlistRepository
import com.gardavan.app.data.wishlist.WishlistManger
import com.gardavan.app.presentation.ui.common.paging.sources.WishlistPagingSource
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.disposables.Disposable
import app.checkout2.WishlistItem
import kotlinx.coroutines.launch
import app.checkout2.Wishlist
import app.network.ApiResult
import app.ui.StateFragmentViewModel
import app.ui.UiState

class WishlistViewModel(
    private val networkMessage: String,
    private val addToCartSuccessfulMessage: String,
    private val wishlistRepository: WishlistRepository,
    internal val wishlistManager: WishlistManger,
    private val cartManager: CartManager,
) : StateFragmentViewModel() {

    /**
     * Cleared when a remove request finishes, whichever result it got.
     */
    internal var removeInProgress = false

    private lateinit var pagingSource: WishlistPagingSource
    internal var subscription: Disposable? = null
    /**
     * Pages hold 15 items and the first load asks for 20. More loads once the user is within 30
     * items of the end. cachedIn shares the loaded pages with new observers while viewModelScope
     * lives.
     */
    val productsPagingLiveData =
        Pager(
            config = PagingConfig(
                pageSize = 15,
                initialLoadSize = 20,
                prefetchDistance = 30,
            ),
            pagingSourceFactory = {
                WishlistPagingSource(wishlistRepository).also {
                    // Pager builds a new source after each invalidation, so this field always
                    // points at the source serving the current pages, which is the one invalidate
                    // must reach.
                    pagingSource = it
                }
            }
        ).flow.asLiveData().cachedIn(viewModelScope)

    /** The name the screen observes the pages by. */
    val products get() = productsPagingLiveData

    /** A wishlist change made anywhere in the app reloads the list. */
    fun consume(item: WishlistItem) {
        // Before the first load no source exists yet, and reading the lateinit field would throw,
        // so nothing is reloaded then.
        if (this::pagingSource.isInitialized) pagingSource.invalidate()
    }

    fun requestAddToCart(productId: String) {
        viewModelScope.launch {
            setUiState(UiState.Loading)
            // Always asks for one unit, with no params or option.
            val result = cartManager.requestAddToCart(
                productId = productId,
                quantity = 1,
                params = null,
                option = null
            )
            when (result) {
                is ApiResult.Data -> showWarning(addToCartSuccessfulMessage)
                is ApiResult.ApiError -> showInfo(result.message)
                is ApiResult.NetworkError -> showInfo(networkMessage)
            }
            // Reached after the message for any of the three results.
            setUiState(UiState.Data)
        }
    }

    fun requestRemoveWishlistItem(wishlistItem: Wishlist.WishlistEntry) {
        viewModelScope.launch {
            setUiState(UiState.Loading)
            val wishlistEntry = wishlistItem.id
            val result =
                wishlistManager.removeFromWishlist(wishlistItem.productId, wishlistEntry)
            // A successful or API-rejected remove reloads the list so it matches the server. A
            // network failure keeps the list as it is and switches the screen to its network error
            // state.
            when (result) {
                is ApiResult.Data -> pagingSource.invalidate()
                is ApiResult.ApiError -> {
                    pagingSource.invalidate()
                    showInfo(result.message)
                }
                is ApiResult.NetworkError -> {
                    setUiState(UiState.NetworkError)
                    showInfo(networkMessage)
                }
            }
            removeInProgress = false
        }
    }

}
