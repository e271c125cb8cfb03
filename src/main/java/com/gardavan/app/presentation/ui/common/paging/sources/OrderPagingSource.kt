/*
 * Supplies orders to Paging page by page from the repository. Each result becomes either a page or
 * a wrapped error.
 */
package com.gardavan.app.presentation.ui.common.paging.sources

import com.gardavan.app.core.entity.OrderList
import com.gardavan.app.data.network.repository.OrdersRepository
import com.gardavan.app.presentation.ui.common.paging.PagingExceptions
import app.network.ApiResult
import app.paging.BasePagingSource

class OrderPagingSource(private val ordersRepository: OrdersRepository) : BasePagingSource<OrderList.Order>() {
	override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OrderList.Order> {
		// The first load has no key, so it requests page 1.
		val currentKey = params.key ?: 1

		return when (val res = ordersRepository.orders(currentKey)) {
			is ApiResult.Data -> {
				val data = res.model.list
				// For example, page 2 with more pages gives nextKey 3; without more pages, null
				// stops further loads. No previous pages are ever requested.
				val nextKey = if (res.model.hasNextPage) currentKey + 1 else null
				LoadResult.Page(data = data, prevKey = null, nextKey = nextKey)
			}

			is ApiResult.ApiError -> LoadResult.Error(PagingExceptions.ApiErrorException(res.message))
			is ApiResult.NetworkError -> LoadResult.Error(PagingExceptions.NetworkErrorException())
		}
	}
}
