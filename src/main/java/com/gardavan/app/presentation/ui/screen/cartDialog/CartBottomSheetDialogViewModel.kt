/*
 * Holds the cart shown in a bottom-sheet dialog and drives that screen's UI state. Each request
 * method launches a coroutine in viewModelScope, sets Loading, calls CartManager and maps the
 * ApiResult to a UiState, a toast, or both. The cart it publishes comes either from a Data
 * result's model or, where the method uses it, from cartManager.cart when that is non-null. The
 * first load starts from init.
 */
package com.gardavan.app.presentation.ui.screen.cartDialog

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.session.SessionPrefs
import app.ui.StateViewModel
import app.ui.ToastCommand
import app.ui.UiState
import com.gardavan.app.core.entity.Cart
import com.gardavan.app.data.cart.CartManager
import kotlinx.coroutines.launch

class CartBottomSheetDialogViewModel(
    private val defaultErrorMessage: String,
    val cartManager: CartManager,
    val settingRepository: SessionPrefs
) : StateViewModel() {

    /**
     * Starts as null and only ever receives a Data result's model or a non-null cartManager.cart.
     */
    val cartLiveData = MutableLiveData<Cart?>()

    init {
        // Starts loading as soon as the view model is built, so the dialog does not have to ask
        // for the first cart.
        requestCart()
    }

    @SuppressLint("VisibleForTests")
    fun requestCart() {
        viewModelScope.launch {
            setUiState(UiState.Loading)
            // On Data the cart is published before the state is chosen. Zero items gives Empty and
            // any other count gives Data.
            when (val cartResult = cartManager.requestCart(false)) {
                is ApiResult.ApiError -> {
                    // Error branches leave cartLiveData untouched and keep the error state. The
                    // other methods instead fall back to Data.
                    setUiState(UiState.ApiError(cartResult.message))
                }
                is ApiResult.Data -> {
                    cartLiveData.value = cartResult.model
                    if (cartResult.model.items.isEmpty()) {
                        setUiState(UiState.Empty)
                    } else {
                        setUiState(UiState.Data)
                    }
                }
                is ApiResult.NetworkError -> {
                    setUiState(UiState.NetworkError)
                }
            }
        }
    }

    /**
     * Whatever the outcome, this ends in Data. It never ends in Empty, even when the cart has no
     * items.
     */
    fun requestApplyPromoCode(promoCodeText: String) {
        viewModelScope.launch {
            setUiState(UiState.Loading)
            when (val requestApplyPromoCodeResult = cartManager.requestApplyPromoCode(promoCodeText)) {
                is ApiResult.ApiError -> {
                    showToast(requestApplyPromoCodeResult.message)
                }
                is ApiResult.Data -> {
                    // A Data result can still carry a server message. When it does, the message is
                    // shown as an Error-type toast. Without one, no toast appears.
                    if (requestApplyPromoCodeResult.model.serverMessage != null) {
                        val message = requestApplyPromoCodeResult.model.serverMessage
                        toastCommands.value = ToastCommand(message, ToastCommand.ToastType.Error)
                    }
                }
                is ApiResult.NetworkError -> {
                    showToast(defaultErrorMessage)
                }

            }
            // The cart is re-read from the manager on every outcome rather than taken from the
            // result's model.
            cartManager.cart?.let { cart -> cartLiveData.value = cart }
            setUiState(UiState.Data)
        }
    }

    /**
     * The Empty or Data choice follows the result's items, but the cart published below always
     * comes from cartManager.cart.
     */
    fun requestDeleteCartItem(item: Cart.Item) {
        viewModelScope.launch {
            setUiState(UiState.Loading)
            val cartResult = cartManager.requestDeleteCartItem(item)
            when (cartResult) {
                is ApiResult.ApiError -> {
                    showToast(cartResult.message)
                    setUiState(UiState.Data)
                }
                is ApiResult.Data -> {
                    if (cartResult.model.items.isEmpty()) {
                        setUiState(UiState.Empty)
                    } else {
                        setUiState(UiState.Data)
                    }
                }
                is ApiResult.NetworkError -> {
                    showToast(defaultErrorMessage)
                    setUiState(UiState.Data)
                }
            }
            // If cartManager.cart is null, the previously published cart stays in cartLiveData.
            cartManager.cart?.let { cart -> cartLiveData.value = cart }
        }
    }

    fun requestPutCartItemQuantity(
        item: Cart.Item,
        quantity: Long,
        onQuantityUpdated: (Long) -> Unit
    ) {
        viewModelScope.launch {
            setUiState(UiState.Loading)
            // For example, an item at quantity 2 changed to 3 that fails with a network error
            // calls onQuantityUpdated(2). A successful change publishes the result's cart and
            // leaves the callback uncalled.
            when (val cartResult = cartManager.requestPutCartItemQuantity(item, quantity)) {
                is ApiResult.ApiError -> {
                    // Roll the shown quantity back to the item's current one
                    onQuantityUpdated(item.quantity)
                    cartManager.cart?.let { cart -> cartLiveData.value = cart }
                    showToast(cartResult.message)
                }
                is ApiResult.Data -> {
                    // onQuantityUpdated is called only on ApiError and NetworkError, where the
                    // shown quantity is rolled back.
                    cartLiveData.value = cartResult.model
                }
                is ApiResult.NetworkError -> {
                    // Roll the shown quantity back to the item's current one
                    onQuantityUpdated(item.quantity)
                    cartManager.cart?.let { cart -> cartLiveData.value = cart }
                    showToast(defaultErrorMessage)
                }
            }
            // Set after every branch, so an emptied cart still shows Data here rather than Empty.
            setUiState(UiState.Data)
        }
    }

    fun requestRemoveAllItems() {
        viewModelScope.launch {
            setUiState(UiState.Loading)
            val requestRemoveAllItemsResult =cartManager.requestRemoveAllItems()
            when(requestRemoveAllItemsResult) {
                is ApiResult.Data -> {
                    cartLiveData.value = requestRemoveAllItemsResult.model
                    if(requestRemoveAllItemsResult.model.items.isEmpty()) {
                        setUiState(UiState.Empty)
                    }else {
                        setUiState(UiState.Data)
                    }
                }
                is ApiResult.ApiError -> {
                    // Before the toast, both failure branches republish the manager's cart so the
                    // view keeps its last known contents.
                    cartManager.cart?.let { cart -> cartLiveData.value = cart }
                    showToast(requestRemoveAllItemsResult.message)
                    setUiState(UiState.Data)
                }
                else -> {
                    cartManager.cart?.let {cart -> cartLiveData.value = cart }
                    showToast(defaultErrorMessage)
                    setUiState(UiState.Data)
                }
            }
        }
    }
}
