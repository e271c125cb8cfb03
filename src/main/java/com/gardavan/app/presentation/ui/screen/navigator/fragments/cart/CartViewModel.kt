/*
 * Drives the cart screen: each action launches a coroutine in viewModelScope, sets Loading, calls
 * the matching CartManager request and then publishes the result. A successful response pushes the
 * returned Cart into cartLiveData and picks the next UiState. A failed one re-publishes
 * cartManager.cart, if present, and shows either the server's message or fallbackMessage.
 * mergeCarts is the checkout path: it refreshes the cart, logs a begin-checkout event and
 * navigates to address selection.
 */
package com.gardavan.app.presentation.ui.screen.navigator.fragments.cart

import android.annotation.SuppressLint
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import app.navigation.AddressFragmentAction
import app.network.ApiResult
import app.session.SessionPrefs
import app.ui.SingleEventLiveData
import app.ui.StateFragmentViewModel
import app.ui.UiState
import com.gardavan.app.core.entity.Cart
import com.gardavan.app.data.analytics.Analytics
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.presentation.ui.screen.address.AddressFragment
import kotlinx.coroutines.launch

class CartViewModel(
  private val fallbackMessage: String,
  val cartManager: CartManager,
  val settingRepository: SessionPrefs,
  private val analytics: Analytics
) : StateFragmentViewModel() {

  /**
   * Every cart change is pushed here, including the cart re-sent after a failed request, so the
   * view is redrawn from the manager's stored copy.
   */
  val cartLiveData = SingleEventLiveData<Cart>()

  init {
    // Loading starts as soon as the view model is created, so the screen begins in Loading and no
    // separate first call is needed.
    requestCart()
  }

  @SuppressLint("VisibleForTests")
  fun requestCart() {
    viewModelScope.launch {
      setUiState(UiState.Loading)
      when (val value = cartManager.requestCart(false)) {
        is ApiResult.Data -> {
          cartLiveData.value = value.model
          // The cart's items decide the state: zero items gives Empty and one or more gives Data.
          // The same rule is used after deleting an item or removing all items.
          if (value.model.items.isEmpty()) {
            setUiState(UiState.Empty)
          } else {
            setUiState(UiState.Data)
          }
        }
        is ApiResult.ApiError -> {
          setUiState(UiState.ApiError(value.message))
        }
        is ApiResult.NetworkError -> {
          setUiState(UiState.NetworkError)
        }
      }
    }
  }

  fun mergeCarts() {
    viewModelScope.launch {
      // Refresh the cart before starting checkout with the stored one
      cartManager.requestCart(false)
      // The refresh result above is not checked. Only the manager's stored cart is used, and if it
      // is null nothing is logged and no navigation happens. No Loading state is set on this path.
      val cart = cartManager.cart ?: return@launch
      analytics.checkoutEvents.logBeginCheckout(cart)
      val mode = AddressFragment.Companion.Mode.SelectAddressForCheckout(cart)
      navigate(AddressFragmentAction(mode))
    }
  }

  fun requestApplyPromoCode(promoCode: String) {
    viewModelScope.launch {
      setUiState(UiState.Loading)
      when (val response = cartManager.requestApplyPromoCode(promoCode)) {
        is ApiResult.Data -> {
          cartLiveData.value = response.model
          // A successful response can still carry a serverMessage, which is shown through
          // showError.
          response.model.serverMessage?.let { showError(it) }
        }
        is ApiResult.ApiError -> {
          cartManager.cart?.let { cartLiveData.value = it }
          showInfo(response.message)
        }
        is ApiResult.NetworkError -> {
          cartManager.cart?.let { cartLiveData.value = it }
          showInfo(fallbackMessage)
        }
      }
      // Runs after every branch, so this path ends in Data even when the returned cart has no
      // items.
      setUiState(UiState.Data)
    }
  }

  fun requestDeleteCartItem(cartItem: Cart.Item) {
    viewModelScope.launch {
      setUiState(UiState.Loading)
      when (val value = cartManager.requestDeleteCartItem(cartItem)) {
        is ApiResult.Data -> {
          // The removal event is logged only on success and before the new cart is published.
          // VALUE is this item's price.
          analytics.firebaseAnalytics.logEvent(Analytics.EventNames.REMOVE_FROM_CART.value, bundleOf(
            Analytics.EventParameters.CURRENCY.value to "KWD",
            Analytics.EventParameters.VALUE.value to cartItem.price,
            Analytics.EventParameters.ITEMS.value to analytics.modelUtils.toJson(
              with(analytics) { cartItem.toAnalyticsItem() }
            )
          ))
          cartLiveData.value = value.model
          if (value.model.items.isEmpty()) {
            setUiState(UiState.Empty)
          } else {
            setUiState(UiState.Data)
          }
        }
        is ApiResult.ApiError -> {
          cartManager.cart?.let { cartLiveData.value = it }
          showInfo(value.message)
          setUiState(UiState.Data)
        }
        is ApiResult.NetworkError -> {
          cartManager.cart?.let { cartLiveData.value = it }
          showInfo(fallbackMessage)
          setUiState(UiState.Data)
        }
      }
    }
  }

  fun requestPutCartItemQuantity(cartItem: Cart.Item, quantity: Long, onResult: (quantity: Long) -> Unit) {
    viewModelScope.launch {
      setUiState(UiState.Loading)
      when (val value = cartManager.requestPutCartItemQuantity(cartItem, quantity)) {
        is ApiResult.Data -> {
          // The item's quantity changes only when the request succeeds. On failure, onResult gets
          // the unchanged value: for a change from 2 to 3 that fails, onResult receives 2, so the
          // caller can roll back.
          cartItem.quantity = quantity
          onResult(quantity)
          cartLiveData.value = value.model
        }
        is ApiResult.ApiError -> {
          onResult(cartItem.quantity)
          cartManager.cart?.let { cartLiveData.value = it }
          showInfo(value.message)
        }
        is ApiResult.NetworkError -> {
          onResult(cartItem.quantity)
          cartManager.cart?.let { cartLiveData.value = it }
          showInfo(fallbackMessage)
        }
      }
      // Always ends in Data here, whatever the result, unlike the delete and remove-all paths.
      setUiState(UiState.Data)
    }
  }

  fun requestRemoveAllItems() {
    viewModelScope.launch {
      setUiState(UiState.Loading)
      when (val value = cartManager.requestRemoveAllItems()) {
        is ApiResult.Data -> {
          cartLiveData.value = value.model
          if (value.model.items.isEmpty()) {
            setUiState(UiState.Empty)
          } else {
            setUiState(UiState.Data)
          }
        }
        is ApiResult.ApiError -> {
          cartManager.cart?.let { cartLiveData.value = it }
          showInfo(value.message)
          setUiState(UiState.Data)
        }
        else -> {
          cartManager.cart?.let { cartLiveData.value = it }
          showInfo(fallbackMessage)
          setUiState(UiState.Data)
        }
      }
    }
  }

}
