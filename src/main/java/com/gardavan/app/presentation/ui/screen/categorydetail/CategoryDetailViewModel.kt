/*
 * Loads the subcategories of categoryId from the repository and mirrors the cart's item count for
 * the screen. Construction subscribes to cartManager.itemCount and immediately calls
 * requestCategories, so a request is already running when the fragment first observes. Each
 * request sets Loading, then ends in one of three ways: Data with the list posted to state, an
 * ApiError state or a NetworkError state. The Rx subscription lasts until onCleared disposes it.
 */
package com.gardavan.app.presentation.ui.screen.categorydetail

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.ui.StateFragmentViewModel
import app.ui.UiState
import com.gardavan.app.core.entity.AppliedFilters
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.data.network.repository.CategoriesRepository
import app.scheduler.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import app.checkout2.CategoryList
import app.network.ApiResult

/**
 * ViewModel for [CategoryDetailFragment].
 *
 * Responsibilities:
 * - Loads the subcategory list via [requestCategories].
 * - Sets up a filter pre-loaded with the current [categoryId].
 * - Tracks the cart item count.
 */
class CategoryDetailViewModel(
    categoryTitle: String,
    val categoryId: String,
    val categoriesRepository: CategoriesRepository,
    val cartManager: CartManager
) : StateFragmentViewModel() {

    val state: MutableLiveData<CategoryList> = MutableLiveData()

    val appliedFilters: AppliedFilters = AppliedFilters(0).apply {
        filterMap["filter[cat_id]"] = AppliedFilters.Filter(categoryTitle, categoryId)
    }

    val productCount: MutableLiveData<Int> = MutableLiveData()

    private var cartSubscription: Disposable? = null

    init {
        // The Disposable is kept so that onCleared can end the subscription; each count is posted
        // to productCount.
        cartSubscription = cartManager.itemCount
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { productCount.postValue(it) }
        requestCategories()
    }

    fun requestCategories() {
        viewModelScope.launch {
            // This is also the retry path, so every retry shows Loading again; the coroutine is
            // cancelled together with viewModelScope.
            setUiState(UiState.Loading)

            when (val result = categoriesRepository.searchCategories(categoryId)) {
                is ApiResult.Data -> {
                    setUiState(UiState.Data)
                    state.postValue(result.model)
                }

                is ApiResult.ApiError -> setUiState(UiState.ApiError(result.message))
                is ApiResult.NetworkError -> setUiState(UiState.NetworkError)
            }
        }
    }

    override fun onCleared() {
        cartSubscription?.dispose()
        cartSubscription = null
    }
}
