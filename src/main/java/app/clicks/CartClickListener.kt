package app.clicks

import android.view.View

/** The cart icon of the order detail's action bar: opens the cart. */
class CartClickListener(private val view: OrderDetailView, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.onSecondaryAction()
    }
}
