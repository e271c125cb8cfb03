package com.gardavan.app.presentation.extension

import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import app.ui.ViewStateCallbacks
import com.gardavan.app.presentation.ui.common.paging.PagingExceptions

/**
 * Shows the first load of a paged list on the view, with the same callbacks a UiState gets:
 * loading, an empty list, the items, or the error. onStopped runs whenever that load ends,
 * onLoaded when it ended with items or an empty list.
 */
fun <T : ViewStateCallbacks> T.handleLoadStates(
    adapter: PagingDataAdapter<*, *>,
    onStopped: (() -> Unit)?,
    onLoaded: (() -> Unit)?
) {
    adapter.addLoadStateListener { states ->
        when (val refresh = states.refresh) {
            is LoadState.Loading -> showLoading()
            is LoadState.NotLoading -> {
                if (adapter.itemCount == 0) showEmpty() else showData()
                onStopped?.invoke()
                onLoaded?.invoke()
            }
            is LoadState.Error -> {
                when (val error = refresh.error) {
                    is PagingExceptions.ApiErrorException -> showError(error.errorMessage)
                    else -> showNetworkError()
                }
                onStopped?.invoke()
            }
        }
    }
}

/** The name the order history screen calls handleLoadStates by. */
fun <T : ViewStateCallbacks> T.setupPagination(
    adapter: PagingDataAdapter<*, *>,
    onStopped: (() -> Unit)?,
    onLoaded: (() -> Unit)?
) = handleLoadStates(adapter, onStopped, onLoaded)
