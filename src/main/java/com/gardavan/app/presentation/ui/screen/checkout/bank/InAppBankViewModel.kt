/*
 * A screen state holder that follows a single order, identified by orderId, while it is paid
 * through the bank flow. It can cancel that order, check the order's payment status once per call,
 * and refresh the cart. Outcomes reach the screen through setUiState, the message helpers,
 * navigationCommands and navigate, all inherited from StateFragmentViewModel.
 */
package com.gardavan.app.presentation.ui.screen.checkout.bank

import com.gardavan.app.data.analytics.Analytics
import androidx.lifecycle.viewModelScope
import com.gardavan.app.core.entity.OrderList
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.data.network.repository.OrdersRepository
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.ui.NavCommand
import app.ui.StateFragmentViewModel
import app.ui.UiState
import orders.OpenBankToSuccessAction

class InAppBankViewModel(
    private val ordersRepository: OrdersRepository,
    val orderId: String,
    private val networkErrorMessage: String,
    private val cancelOrderSuccessfulMessage: String,
    private val cartManager: CartManager,
    private val analytics: Analytics,
) : StateFragmentViewModel() {

    /**
     * Shows a loading state, asks the repository to cancel, and on success always shows the
     * success message. It leaves the screen only when the returned order status is Canceled.
     */
    fun cancelOrder() {
        viewModelScope.launch {
            setUiState(UiState.Loading)
            when (val result = ordersRepository.cancelOrder(orderId)) {
                is ApiResult.Data -> {
                    showWarning(cancelOrderSuccessfulMessage)
                    // A successful response whose status is not Canceled still shows the cancel
                    // message, but the screen stays open.
                    if (result.model.status is OrderList.Order.Status.Canceled) {
                        navigationCommands.value = NavCommand.NavigateBackTo()
                    }
                }

                is ApiResult.ApiError -> {
                    showInfo(result.message)
                }

                is ApiResult.NetworkError -> {
                    showInfo(networkErrorMessage)
                }
            }
            // This runs after every branch, so the loading state never stays stuck.
            setUiState(UiState.Data)
        }
    }

    /**
     * Each call fetches the order once. API and network errors are dropped with no UI change, and
     * any status other than Canceled or Processing leaves the screen as it is.
     */
    fun requestOrderDetailForCheckPaymentStatus() {
        viewModelScope.launch {
            when (val result = ordersRepository.order(orderId, false)) {
                is ApiResult.Data -> {
                    val status = result.model.status
                    if (status is OrderList.Order.Status.Canceled) {
                        navigationCommands.value = NavCommand.NavigateBackTo()
                    } else if (status is OrderList.Order.Status.Processing) {
                        // Payment went through: report the purchase, refresh the cart and show the success screen
                        val cart = cartManager.cart
                        val total = cart?.total
                        // The purchase is reported only when both the cart and its total are
                        // known; without them the cart refresh and navigation to success still
                        // happen.
                        if (cart != null && total != null) {
                            analytics.purchaseEvents.trackPurchase(cart.items, result.model.trackId, total)
                        }
                        cartManager.requestCart(false)
                        navigate(OpenBankToSuccessAction(result.model.trackId))
                    }
                }

                is ApiResult.ApiError -> {
                }

                is ApiResult.NetworkError -> {
                }
            }
        }
    }

    /**
     * Starts a cart refresh on the view model's scope without waiting for it and reports nothing
     * back to the screen.
     */
    fun updateCart() {
        viewModelScope.launch {
            cartManager.requestCart(false)
        }
    }
}
