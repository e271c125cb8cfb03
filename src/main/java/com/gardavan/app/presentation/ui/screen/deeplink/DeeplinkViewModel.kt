/*
 * Resolves a deeplink string into one navigation step as soon as the view model is created. It
 * marks the UI as loading, asks DeeplinkRepository for the matching catalog item, and then either
 * opens product detail or navigates up.
 */
package com.gardavan.app.presentation.ui.screen.deeplink

import androidx.lifecycle.viewModelScope
import app.ui.NavCommand
import app.ui.StateFragmentViewModel
import app.ui.UiState
import app.checkout2.CatalogItem
import com.gardavan.app.data.network.repository.DeeplinkRepository
import deeplink.DeeplinkToProductDetailArgs
import kotlinx.coroutines.launch
import app.network.ApiResult

class DeeplinkViewModel(
    val deeplinkRepository: DeeplinkRepository,
    val deeplink: String
) : StateFragmentViewModel() {

    /**
     * The work starts in init inside viewModelScope, so it runs once per view model and is
     * cancelled when the view model is cleared.
     */
    init {
        viewModelScope.launch {
            setUiState(UiState.Loading)
            when (val result = deeplinkRepository.deepLink(deeplink)) {
                is ApiResult.Data -> {
                    // Only a product leads anywhere: its id and name go to product detail together
                    // with the fixed values "1" and false. Category refs, page refs, no item and
                    // any non-Data result all just navigate up.
                    when (val ctItem = result.model) {
                        is CatalogItem.Product -> navigate(
                            DeeplinkToProductDetailArgs(
                                ctItem.id,
                                ctItem.name,
                                "1",
                                false
                            )
                        )

                        is CatalogItem.CategoryRef, is CatalogItem.PageRef -> navigationCommands.value = NavCommand.NavigateUp
                        CatalogItem.NoCatalogItem -> navigationCommands.value = NavCommand.NavigateUp
                    }
                }

                else -> navigationCommands.value = NavCommand.NavigateUp
            }
        }
    }
}
