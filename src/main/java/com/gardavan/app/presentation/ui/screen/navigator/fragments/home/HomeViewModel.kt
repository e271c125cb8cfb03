/*
 * Loads the home content and provides a cached stream of paged product lists. Construction
 * immediately calls requestHomesLite, which publishes Loading, then one of Empty, ApiError,
 * NetworkError or Data. On success it invalidates the current paging source so the Pager builds a
 * fresh one, then stores the content in uiState. The fragment reads that content when it
 * transforms pages. The fragment also owns the lifecycle of subscription and selectedIds.
 */
package com.gardavan.app.presentation.ui.screen.navigator.fragments.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.gardavan.app.data.network.repository.HomeProductListsRepository
import com.gardavan.app.data.network.repository.HomesRepository
import com.gardavan.app.presentation.ui.screen.navigator.fragments.home.sub.HomeProductListsPagingSource
import app.events.EventSubjects
import io.reactivex.internal.observers.LambdaObserver
import kotlinx.coroutines.launch
import app.checkout2.HomeContent
import app.network.ApiResult
import app.ui.SingleEventLiveData
import app.ui.StateFragmentViewModel
import app.ui.UiState

class HomeViewModel(
    internal val homesRepository: HomesRepository,
    internal val homeProductListsRepository: HomeProductListsRepository,
    internal val productStockManager:
    EventSubjects
) : StateFragmentViewModel() {

    /**
     * Set and disposed by HomeFragment, and stored here so it can be reached from both destroy
     * callbacks.
     */
    internal var subscription: LambdaObserver<*>? = null

    val uiState = MutableLiveData<HomeContent>()

    internal val selectedIds = mutableSetOf<String>()

    val events = SingleEventLiveData<Unit>()

    internal var productListsPagingSource: HomeProductListsPagingSource? = null

    /**
     * Loads 15 items first, which is three pages of 5, then fetches another page when the user is
     * within 10 items of the loaded end.
     */
    val productListsPagingLiveData = Pager(
        PagingConfig(pageSize = 5, prefetchDistance = 10, initialLoadSize = 15),
        pagingSourceFactory = {
            // remember the current source so a reload can invalidate it
            HomeProductListsPagingSource(homeProductListsRepository).also {
                // The factory runs for every new paging generation, so this field always points at
                // the latest source.
                productListsPagingSource = it
            }
        }
    ).flow
        .asLiveData()
        .cachedIn(viewModelScope)

    init {
        requestHomesLite()
    }

    fun requestHomesLite() {
        viewModelScope.launch {
            setUiState(UiState.Loading)
            when (val homesResult = homesRepository.homesLite()) {
                is ApiResult.Data -> {
                    // The state is Empty only when both banners and categories are null or empty.
                    // For example, no banners but one category still counts as Data.
                    if (homesResult.model.banners.isNullOrEmpty()) {
                        if (homesResult.model.categories.isNullOrEmpty()) {
                            setUiState(UiState.Empty)
                            return@launch
                        }
                    }
                    // This is null before the Pager creates its first source, so the call is
                    // skipped on an early load.
                    productListsPagingSource?.invalidate()
                    // The content is stored before the state becomes Data, so anything reacting to
                    // Data can already read uiState.value.
                    uiState.value = homesResult.model
                    setUiState(UiState.Data)
                }

                is ApiResult.ApiError -> setUiState(UiState.ApiError(homesResult.message))
                is ApiResult.NetworkError -> setUiState(UiState.NetworkError)
            }
        }
    }

}
