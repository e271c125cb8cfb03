/*
 * On every scroll-state change, clears focus from each child the list currently holds, then calls
 * the cart view's onScrollAction.
 */
package app.cart.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.children

class CartScrollListener(val cartView: CartView) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        for (child in recyclerView.children) {
            child.clearFocus()
        }
        cartView.onScrollAction()
    }
}
