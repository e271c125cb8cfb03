/*
 * Exposes the order history as paged LiveData and keeps the latest paging source. Each time the
 * Pager needs a source, it builds an OrderPagingSource from the repository and stores it in
 * pagingSource. The stream is cached in viewModelScope for the view model's lifetime.
 */
package com.gardavan.app.presentation.ui.screen.orderhistory

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.gardavan.app.data.network.repository.OrdersRepository
import com.gardavan.app.presentation.ui.common.paging.sources.OrderPagingSource
import app.ui.SingleEventLiveData
import app.ui.StateFragmentViewModel

class OrderHistoryViewModel(private val ordersRepository: OrdersRepository) :
    StateFragmentViewModel() {

    val refreshTrigger = SingleEventLiveData<Any>()

    val ordersPagingLiveData = Pager(
        // Configure how data is loaded by passing additional properties to
        // PagingConfig, such as prefetchDistance.
        PagingConfig(pageSize = 15, enablePlaceholders = false, maxSize = 45, initialLoadSize = 20)
    ) {
        OrderPagingSource(ordersRepository).also { pagingSource = it }
    }.liveData.cachedIn(viewModelScope)

    /**
     * This is reassigned whenever the Pager creates a new source, so it always points at the
     * newest one; reading it before the first load throws because it is lateinit.
     */
    lateinit var pagingSource: OrderPagingSource
}
