/*
 * Backs the address edit screen: it loads the areas when created and saves an address by adding or
 * editing it. Every request runs in viewModelScope, sets the UI to Loading first, and reports
 * failures through showError with either the server message or the injected network error text.
 * Results reach the screen through three single-event streams: areas, addedAddress and
 * editedAddress.
 */
package com.gardavan.app.presentation.ui.screen.address.edit

import androidx.lifecycle.viewModelScope
import com.gardavan.app.core.entity.Address
import com.gardavan.app.core.entity.Area
import com.gardavan.app.data.network.repository.AddressesRepository
import com.gardavan.app.data.network.repository.StoreViewRepository
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.session.SessionPrefs
import app.ui.SingleEventLiveData
import app.ui.StateFragmentViewModel
import app.ui.UiState

class EditAddressViewModel(
    private val networkErrorString: String,
    val mode: EditAddressFragment.Companion.Mode,
    private val addressesRepository: AddressesRepository,
    private val storeViewRepository: StoreViewRepository,
    val settingRepository: SessionPrefs,
) : StateFragmentViewModel() {

    /**
     * Set only after a successful add, and it carries the model the server returned, not the item
     * that was sent.
     */
    val addedAddress = SingleEventLiveData<Address.Item>()
    val editedAddress = SingleEventLiveData<Address.Item>()
    val areas = SingleEventLiveData<List<Area.Item>>()
    /**
     * Runs at construction, so the areas request starts as soon as the view model exists, before
     * the screen calls anything.
     */
    init {
        requestAreas()
    }

    fun requestAreas() {
        viewModelScope.launch {
            setUiState(UiState.Loading)
            // On success the areas are sorted by name; sortedBy puts areas with a null name first.
            when (val result = storeViewRepository.getStoreViews()) {
                is ApiResult.Data -> areas.setValue(
                    result.model.areas.list.sortedBy { it.name })

                // A failure shows the error; tapping Area again requests the areas anew
                is ApiResult.ApiError -> showError(result.message)
                is ApiResult.NetworkError -> showError(networkErrorString)
            }
            // Reached after every outcome, so the loading state ends even when the request failed.
            setUiState(UiState.Data)
        }
    }

    fun saveAddress(address: Address.Item) {
        // The id of the address being edited decides between adding and editing
        val baseAddress = when (mode) {
            is EditAddressFragment.Companion.Mode.EditOrAdd -> mode.baseAddress
            is EditAddressFragment.Companion.Mode.SetResult -> mode.baseAddress
            else -> null
        }
        // Copies every field of the given address except its id, which comes only from
        // baseAddress. For example, in EditOrAdd mode with a base address of id 7 the item gets id
        // 7 and goes to editAddress; any other mode gives id null and an add.
        val item = Address.Item(
            id = baseAddress?.id,
            name = address.name,
            email = address.email,
            street = address.street,
            phone = address.phone,
            area = address.area,
            block = address.block,
            avenue = address.avenue,
            buildingNumber = address.buildingNumber,
            floor = address.floor,
            apartment = address.apartment,
            deliveryInstruction = address.deliveryInstruction,
            password = address.password
        )
        if (item.id == null) {
            viewModelScope.launch {
                setUiState(UiState.Loading)
                when (val result = addressesRepository.addAddress(item)) {
                    is ApiResult.Data -> {
                        // Unlike requestAreas, only the success branch sets Data here; on failure
                        // the state is left to showError.
                        addedAddress.setValue(result.model)
                        setUiState(UiState.Data)
                    }

                    is ApiResult.ApiError -> showError(result.message)
                    is ApiResult.NetworkError -> showError(networkErrorString)
                }
            }
        } else {
            viewModelScope.launch {
                setUiState(UiState.Loading)
                when (val result = addressesRepository.editAddress(item)) {
                    is ApiResult.Data -> {
                        editedAddress.setValue(result.model)
                        setUiState(UiState.Data)
                    }

                    is ApiResult.ApiError -> showError(result.message)
                    is ApiResult.NetworkError -> showError(networkErrorString)
                }
            }
        }
    }

}
