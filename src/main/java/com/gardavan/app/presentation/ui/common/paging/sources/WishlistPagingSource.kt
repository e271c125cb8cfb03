/*
 * Loads wishlist entries page by page for Paging. Repository data becomes a page, and failures
 * become PagingExceptions errors.
 */
package com.gardavan.app.presentation.ui.common.paging.sources

import com.gardavan.app.data.network.repository.WishlistRepository
import com.gardavan.app.presentation.ui.common.paging.PagingExceptions
import app.checkout2.Wishlist
import app.network.ApiResult
import app.paging.BasePagingSource

class WishlistPagingSource(private val wishlistManager: WishlistRepository) : BasePagingSource<Wishlist.WishlistEntry>() {
	override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Wishlist.WishlistEntry> {
		// The initial load has a null key and starts at page 1.
		val currentKey = params.key ?: 1

		// The page size is passed as null; params.loadSize is not used, so page length comes from
		// the repository call.
		return when (val res = wishlistManager.wishListItems(currentKey, pageSize = null)) {
			is ApiResult.Data -> {
				val data = res.model.list
				// For example, key 4 with hasNextPage gives nextKey 5, and null ends loading.
				val nextKey = if (res.model.hasNextPage) currentKey + 1 else null
				LoadResult.Page(data = data, prevKey = null, nextKey = nextKey)
			}

			is ApiResult.ApiError -> LoadResult.Error(PagingExceptions.ApiErrorException(res.message))
			is ApiResult.NetworkError -> LoadResult.Error(PagingExceptions.NetworkErrorException())
		}
	}
}
