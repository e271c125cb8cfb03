/*
 * Pages the home feed's product sections from the repository by integer page number. The first
 * load has no key and returns only a Loading item, with next key 1, so the first real request is
 * page 1. Each fetched page maps its sections to ProductListItems and moves on to the next page
 * while the response reports hasMore. API and network failures become PagingExceptions errors for
 * the paging library.
 */
package com.gardavan.app.presentation.ui.screen.navigator.fragments.home.sub

import androidx.paging.PagingSource
import app.network.ApiResult
import com.gardavan.app.data.network.repository.HomeProductListsRepository
import com.gardavan.app.presentation.ui.common.paging.PagingExceptions
import app.checkout2.HomeItem
import app.paging.BasePagingSource

class HomeProductListsPagingSource(
    private val homeProductListsRepository: HomeProductListsRepository,
) : BasePagingSource<HomeItem>() {

    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, HomeItem> {
        // A null key means the initial load, which gets the placeholder page without any network
        // call.
        val page = params.key ?: return PagingSource.LoadResult.Page(
            listOf(HomeItem.Loading), null, 1
        )
        // The previous key is always null, so paging only moves forward. For example, page 2 with
        // hasMore true gives next key 3, and with hasMore false gives null, which ends the list.
        return when (val response = homeProductListsRepository.homeProductLists(page)) {
            is ApiResult.Data ->
                PagingSource.LoadResult.Page(
                    response.model.sections.map { HomeItem.ProductListItem(it) },
                    null,
                    (page + 1).takeIf { response.model.hasMore }
                )
            is ApiResult.ApiError -> PagingSource.LoadResult.Error(
                PagingExceptions.ApiErrorException(response.message)
            )
            is ApiResult.NetworkError ->
                PagingSource.LoadResult.Error(PagingExceptions.NetworkErrorException())
        }
    }

}
