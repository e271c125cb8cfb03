package screen

import android.view.View
import com.gardavan.app.presentation.ui.screen.categorydetail.CategoryDetailView

/** The cart button of the category detail screen. */
class CartClickListener(private val view: CategoryDetailView) : View.OnClickListener {
    override fun onClick(v: View?) = view.onCartClick()
}
