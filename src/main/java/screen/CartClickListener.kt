package screen

import android.view.View
import app.clicks.OrderDetailView
import com.gardavan.app.presentation.ui.screen.categorydetail.CategoryDetailView

/** The cart button of a screen's action bar: opens the cart. */
class CartClickListener(private val openCart: () -> Unit) : View.OnClickListener {

    /** The category detail screen's. */
    constructor(view: CategoryDetailView) : this({ view.onCartClick() })

    /** The order detail screen's. */
    constructor(view: OrderDetailView, kind: Int) : this({ view.onSecondaryAction() })

    override fun onClick(v: View?) = openCart()
}
