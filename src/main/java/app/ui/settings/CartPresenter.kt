/*
 * Fragment view model that only holds a CartManager and adds no behaviour.
 */
package app.ui.settings

import app.ui.BaseFragmentViewModel
import com.gardavan.app.data.cart.CartManager

class CartPresenter(
    val cartManager: CartManager
) : BaseFragmentViewModel() {
}
