package app.category

import android.view.View

/** Reports the category bound at position to the adapter's onCategoryClick. */
class CategoryClickListener(private val adapter: CategoryAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onCategoryClick(adapter.categories[position], position)
    }
}
