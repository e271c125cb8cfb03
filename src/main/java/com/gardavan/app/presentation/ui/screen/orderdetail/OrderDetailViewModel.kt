/*
 * Loads one order and requests reorders through the orders repository, reporting progress through
 * UI states and the loaded order through orderLiveData. Construction subscribes to cart changes on
 * the main thread and, given an id, starts loading at once. The subscription is disposed in
 * onCleared. Both requests run in viewModelScope and set Loading first.
 */
package com.gardavan.app.presentation.ui.screen.orderdetail

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.StateFragmentViewModel
import app.ui.UiState
import com.gardavan.app.core.entity.OrderList
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.data.network.repository.OrdersRepository
import app.clicks.OrderDetailConsumer
import app.scheduler.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import app.network.ApiResult

@SuppressLint("VisibleForTests")
class OrderDetailViewModel(
  orderId: String?,
  private val networkErrorMessage: String,
  private val ordersRepository: OrdersRepository,
  internal val cartManager: CartManager
) : StateFragmentViewModel() {

  val orderLiveData = MutableLiveData<OrderList.Order?>()
  val messageLiveData = MutableLiveData<Int>()

  /**
   * Kept so the cart subscription can be disposed when the view model is cleared.
   */
  private var cartObserver: Disposable? = null

  init {
    cartObserver = cartManager.cartChanges.observeOn(AndroidSchedulers.mainThread())
      .subscribe(OrderDetailConsumer(this))

    orderId?.let { requestOrderDetail(it) }
  }

  override fun onCleared() {
    cartObserver?.dispose()
    cartObserver = null
  }

  fun requestOrderDetail(orderId: String) {
    viewModelScope.launch {
      setUiState(UiState.Loading)
      when (val result = ordersRepository.order(orderId, false)) {
        is ApiResult.Data -> {
          // postValue queues the update for the main thread instead of setting it directly.
          orderLiveData.postValue(result.model)
          setUiState(UiState.Data)
        }
        is ApiResult.ApiError -> setUiState(UiState.ApiError(result.message))
        is ApiResult.NetworkError -> setUiState(UiState.NetworkError)
      }
    }
  }

  fun requestReorder(orderId: String) {
    viewModelScope.launch {
      setUiState(UiState.Loading)
      when (val result = ordersRepository.reorder(orderId)) {
        is ApiResult.Data -> {
          // The cart is reloaded after a successful reorder.
          cartManager.requestCart(false)
          showError(result.model.message)
        }
        is ApiResult.ApiError -> showInfo(result.message)
        is ApiResult.NetworkError -> showInfo(networkErrorMessage)
      }
      // The state returns to Data whatever the result, so failures surface only as messages while
      // the loaded order stays visible.
      setUiState(UiState.Data)
    }
  }
}
