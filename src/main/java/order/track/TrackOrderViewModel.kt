/*
 * Holds the orders repository and orderState, a single-event LiveData carrying a nullable
 * OrderList.Order for the track-order screen.
 */
package order.track

import app.ui.SingleEventLiveData
import app.ui.StateFragmentViewModel
import com.gardavan.app.core.entity.OrderList
import com.gardavan.app.data.network.repository.OrdersRepository

class TrackOrderViewModel(val ordersRepository: OrdersRepository) : StateFragmentViewModel() {

    val orderState = SingleEventLiveData<OrderList.Order?>()
}
