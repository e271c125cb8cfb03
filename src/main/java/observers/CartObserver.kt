package observers

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.cart.ui.CartView
import com.gardavan.app.core.entity.Cart
import com.gardavan.app.presentation.ui.architecture.BaseFragment
import app.ui.BaseSheetFragment

/**
 * Draws each cart the view model publishes into the cart view of its screen: kind 1 is the cart
 * tab (a BaseFragment holding the view), kind 0 the cart sheet (a BaseSheetFragment).
 */
class CartObserver(private val fragment: Fragment, private val kind: Int = 0) : Observer<Cart?> {

    override fun onChanged(value: Cart?) {
        val cart = value ?: return
        val cartView = when (kind) {
            1 -> (fragment as BaseFragment<*>).contentView
            else -> (fragment as BaseSheetFragment<*>).sheetContentView
        } as CartView?
        cartView?.showCart(cart)
    }
}
