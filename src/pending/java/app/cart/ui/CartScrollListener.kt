package app.cart.ui

import androidx.recyclerview.widget.RecyclerView
import com.google.gson.internal.d_2

class CartScrollListener(val cartView: CartView) : RecyclerView.OnScrollListener() {
    /**
     * Runs on every state change, including settling and idle, so onScrollAction can fire several
     * times per gesture.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        for (child in d_2.c(recyclerView)) {
            child.clearFocus()
        }
        cartView.onScrollAction()
    }
}
