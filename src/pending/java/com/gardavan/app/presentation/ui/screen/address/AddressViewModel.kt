package com.gardavan.app.presentation.ui.screen.address

import androidx.lifecycle.h_2
import androidx.lifecycle.y
import androidx.paging.e_2
import androidx.paging.i_2
import app.instantapp.PackageUtils
import app.network.ApiResult
import app.ui.SingleEventLiveData
import app.ui.StateFragmentViewModel
import com.gardavan.app.data.network.repository.AddressesRepository
import com.gardavan.app.presentation.ui.common.paging.sources.AddressPagingSource
import i1.b0_2
import kotlinx.coroutines.launch

class AddressViewModel(
    private val networkErrorMessage: String,
    private val mode: AddressFragment.Companion.Mode,
    private val addressesRepository: AddressesRepository
) : StateFragmentViewModel() {

    /**
     * Replaced each time the pager builds a new source; reading it before the paging flow first
     * creates one throws UninitializedPropertyAccessException.
     */
    lateinit var pagingSource: AddressPagingSource

    val deletedAddressId = y<String>()

    val refreshTrigger = SingleEventLiveData<Any>()

    val pagingData = i_2.a(
        h_2.b(
            e_2(b0_2(15, 30, 20)) {
                AddressPagingSource(addressesRepository).also { pagingSource = it }
            }.a
        ),
        PackageUtils.getViewModelScope(this)
    )

    fun requestDeleteAddress(addressId: String) {
        PackageUtils.getViewModelScope(this).launch {
            when (val result = addressesRepository.deleteAddress(addressId)) {
                is ApiResult.Data -> {
                    deletedAddressId.k(addressId)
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
