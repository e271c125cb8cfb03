/*
 * Loads filtered products page by page for Paging. The filter and sort options from the first
 * successful response are published once through an optional LiveData.
 */
package com.gardavan.app.presentation.ui.common.paging.sources

import androidx.lifecycle.MutableLiveData
import com.gardavan.app.core.entity.AppliedFilters
import com.gardavan.app.core.entity.FilterAndSort
import com.gardavan.app.data.network.repository.ProductsRepository
import com.gardavan.app.presentation.ui.common.paging.PagingExceptions
import app.checkout2.ListingProduct
import app.network.ApiResult
import app.paging.BasePagingSource

class ProductPagingSource(
	private val productRepository: ProductsRepository,
	private val appliedFilters: AppliedFilters,
) : BasePagingSource<ListingProduct>() {

	/**
	 * Must be set before the first page loads to get the options. If it is still null then, the
	 * flag stays false and a later page posts them instead.
	 */
	var filterAndSort: MutableLiveData<FilterAndSort>? = null
	/**
	 * Set only after a post actually happens, so later pages skip republishing.
	 */
	private var filterAndSortPosted = false

	override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListingProduct> {
		val currentKey = params.key ?: 1

		// appliedFilters is fixed for this source's lifetime, so a change of filters needs a new
		// source.
		return when (val res = productRepository.products(currentKey, appliedFilters)) {
			is ApiResult.Data -> {
				// Publish the available filters only once, from the first successful page
				if (!filterAndSortPosted) {
					filterAndSort?.let {
						// postValue is used because load is a suspend function that may run off
						// the main thread.
						it.postValue(res.model.filterAndSort)
						filterAndSortPosted = true
					}
				}
				val data = res.model.products
				// For example, page 1 with hasNextPage gives nextKey 2; otherwise null ends
				// loading.
				val nextKey = if (res.model.hasNextPage) currentKey + 1 else null
				LoadResult.Page(data = data, prevKey = null, nextKey = nextKey)
			}

			is ApiResult.ApiError -> LoadResult.Error(PagingExceptions.ApiErrorException(res.message))
			is ApiResult.NetworkError -> LoadResult.Error(PagingExceptions.NetworkErrorException())
		}
	}
}
