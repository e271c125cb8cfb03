package com.gardavan.app.presentation.ui.screen.navigator.fragments.catergory

import androidx.lifecycle.viewModelScope
import com.gardavan.app.core.entity.Category
import com.gardavan.app.data.network.repository.CategoriesRepository
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.ui.SingleEventLiveData
import app.ui.StateFragmentViewModel
import app.ui.UiState

class CategoryViewModel(
    val categoryRepository: CategoriesRepository,
) : StateFragmentViewModel() {

    val categoriesLiveData = SingleEventLiveData<List<Category>>()

    /**
     * Loading starts when the ViewModel is created, so the first fragment to obtain it already
     * triggers a request.
     */
    init {
        requestCategories()
    }

    /**
     * Sets Loading, awaits the repository, then moves to exactly one of Empty, Data, ApiError or
     * NetworkError.
     */
    fun requestCategories() {
        viewModelScope.launch {
            setUiState(UiState.Loading)
            when (val categoriesResult = categoryRepository.loadCategories()) {
                is ApiResult.Data -> {
                    // An empty list sets Empty without touching categoriesLiveData, so any earlier
                    // list stays where it was delivered.
                    if (categoriesResult.model.categories.isEmpty()) {
                        setUiState(UiState.Empty)
                    } else {
                        // The list is published before the state switches to Data, so observers
                        // already hold categories when Data arrives.
                        categoriesLiveData.value = categoriesResult.model.categories
                        setUiState(UiState.Data)
                    }
                }
                is ApiResult.ApiError -> {
                    setUiState(UiState.ApiError(categoriesResult.message))
                }
                is ApiResult.NetworkError -> {
                    setUiState(UiState.NetworkError)
                }
            }
        }
    }
}
