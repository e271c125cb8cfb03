package com.gardavan.app.presentation.extension

import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import app.ui.ViewStateCallbacks
import com.gardavan.app.presentation.ui.common.paging.PagingExceptions

/**
 * Shows the state of the adapter's first page on this view, as ViewStateObserver shows a UiState:
 * loading, empty (no items and nothing more to load), data, an API error with the server's message
 * or a network error. onLoading runs when a refresh starts and onLoaded when it has finished.
 */
fun ViewStateCallbacks.handleLoadStates(
    adapter: PagingDataAdapter<*, *>,
    onLoading: (() -> Unit)?,
    onLoaded: (() -> Unit)?
) {
    adapter.addLoadStateListener { loadStates ->
        when (val refresh = loadStates.source.refresh) {
            is LoadState.Loading -> {
                showData()
                onLoading?.invoke()
            }
            is LoadState.NotLoading -> {
                if (adapter.itemCount == 0 && loadStates.source.append.endOfPaginationReached) {
                    showLoading()
                } else {
                    showEmpty()
                }
                onLoaded?.invoke()
            }
            is LoadState.Error -> {
                val error = refresh.error
                if (error is PagingExceptions.ApiErrorException) {
                    showError(error.message ?: "")
                } else {
                    showNetworkError()
                }
            }
        }
    }
}
