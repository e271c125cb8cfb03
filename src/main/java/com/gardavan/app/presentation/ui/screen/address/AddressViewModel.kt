/*
 * Holds the address list's paging stream and the delete action. The Pager builds a fresh
 * AddressPagingSource for each load generation, and its LiveData is cached in viewModelScope.
 * Deletes run in a coroutine and report either the deleted id or an info message.
 */
package com.gardavan.app.presentation.ui.screen.address

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.network.ApiResult
import app.ui.SingleEventLiveData
import app.ui.StateFragmentViewModel
import com.gardavan.app.data.network.repository.AddressesRepository
import com.gardavan.app.presentation.ui.common.paging.sources.AddressPagingSource
import kotlinx.coroutines.launch

class AddressViewModel(
    private val networkErrorMessage: String,
    val mode: AddressFragment.Companion.Mode,
    private val addressesRepository: AddressesRepository
) : StateFragmentViewModel() {

    /**
     * Points to the newest source the Pager created; reading it before the first load throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pagingSource: AddressPagingSource

    val deletedAddressId = MutableLiveData<String>()

    val refreshTrigger = SingleEventLiveData<Any>()

    /**
     * Loads 20 items first, then pages of 15, and starts fetching when within 30 items of the
     * loaded edge.
     */
    val pagingData = Pager(PagingConfig(pageSize = 15, prefetchDistance = 30, initialLoadSize = 20)) {
        AddressPagingSource(addressesRepository).also { pagingSource = it }
    }.flow.asLiveData().cachedIn(viewModelScope)

    fun requestDeleteAddress(addressId: String) {
        viewModelScope.launch {
            when (val result = addressesRepository.deleteAddress(addressId)) {
                is ApiResult.Data -> {
                    // Set only on success; an API error shows its own message, and a network
                    // failure shows the string given to the constructor.
                    deletedAddressId.value = addressId
                }

                is ApiResult.ApiError -> {
                    showInfo(result.message)
                }

                is ApiResult.NetworkError -> {
                    showInfo(networkErrorMessage)
                }
            }
        }
    }
}
