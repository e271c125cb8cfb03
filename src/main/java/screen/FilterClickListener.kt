package screen

import android.view.View
import com.gardavan.app.presentation.ui.screen.categorydetail.CategoryDetailView

/** The filter button of the category detail screen. */
class FilterClickListener(private val view: CategoryDetailView) : View.OnClickListener {
    override fun onClick(v: View?) = view.onFilterClick()
}
