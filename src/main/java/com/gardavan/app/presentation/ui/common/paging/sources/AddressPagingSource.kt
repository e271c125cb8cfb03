/*
 * Supplies addresses to Paging one page at a time. Each repository result becomes either a page of
 * items or a load error.
 */
package com.gardavan.app.presentation.ui.common.paging.sources

import com.gardavan.app.core.entity.Address
import com.gardavan.app.data.network.repository.AddressesRepository
import com.gardavan.app.presentation.ui.common.paging.PagingExceptions
import app.network.ApiResult
import app.paging.BasePagingSource

class AddressPagingSource(private val addressesRepository: AddressesRepository) : BasePagingSource<Address.Item>() {
	override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Address.Item> {
		// A null key means the first load, which always starts at page 1.
		val currentKey = params.key ?: 1

		return when (val res = addressesRepository.getAddresses(currentKey)) {
			is ApiResult.Data -> {
				val data = res.model.list
				// Paging only moves forward. For example, key 3 with hasNextPage gives nextKey 4.
				// Otherwise nextKey is null, which ends loading, and prevKey is always null.
				val nextKey = if (res.model.hasNextPage) currentKey + 1 else null
				LoadResult.Page(data = data, prevKey = null, nextKey = nextKey,)
			}

			is ApiResult.ApiError -> LoadResult.Error(PagingExceptions.ApiErrorException(res.message))
			is ApiResult.NetworkError -> LoadResult.Error(PagingExceptions.NetworkErrorException())
		}
	}
}
