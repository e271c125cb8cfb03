/*
 * Holds the customer repository, session prefs, a nullable token and the cart manager as public
 * properties, plus a single-event LiveData, and defines no methods of its own.
 */
package app.presentation.listeners

import app.session.SessionPrefs
import app.ui.SingleEventLiveData
import app.ui.StateFragmentViewModel
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.data.network.repository.CustomersRepository

class AccountViewModel(
        val customerRepository: CustomersRepository,
        val settingRepository: SessionPrefs,
        val token: String?,
        val cartManager: CartManager
) : StateFragmentViewModel() {
    val state = SingleEventLiveData<Any>()
}
