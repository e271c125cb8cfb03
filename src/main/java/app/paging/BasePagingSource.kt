package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.network.DomainModel

/**
 * A paging source that never provides a refresh key.
 *
 * @param V The type of data values returned by this paging source.
 */
abstract class BasePagingSource<V: DomainModel> : PagingSource<Int, V>() {
    /**
     * Returning null makes every refresh restart from the initial load key, not the last viewed
     * position.
     */
    final override fun getRefreshKey(state: PagingState<Int, V>): Int? = null
}
