/*
 * Holds what cancelling an order needs as public properties: the repository, the order id, two
 * messages, the cart manager and analytics. The class adds no behaviour.
 */
package orders

import app.ui.StateFragmentViewModel
import com.gardavan.app.data.analytics.Analytics
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.data.network.repository.OrdersRepository

class CancelOrderViewModel(
    val ordersRepository: OrdersRepository,
    val orderId: String,
    val networkErrorMessage: String,
    val cancelOrderSuccessfulMessage: String,
    val cartManager: CartManager,
    val analytics: Analytics
) : StateFragmentViewModel() {
}
