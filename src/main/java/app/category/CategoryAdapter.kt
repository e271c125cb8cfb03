/*
 * Shows a list of categories as fixed-height cells, each marked selected from its own selected
 * flag. Callers change the public categories list and then call refresh, which redraws every row.
 * Each bound cell gets a CategoryClickListener built from this adapter and the cell's position.
 */
package app.category

import android.view.ViewGroup
import com.gardavan.app.core.entity.Category
import home.CategoryView
import layout.RecyclerParams
import app.recycler.ClickableAdapter
import style.DimensionResolver

class CategoryAdapter(
    val onCategoryClick: (category: Category, position: Int) -> Unit
) : ClickableAdapter<CategoryView>() {

    @JvmField
    val categories = mutableListOf<Category>()

    fun refresh() = notifyDataSetChanged()

    override fun getItemCount() = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickableViewHolder<CategoryView> {
        val cell = CategoryView(parent.context).apply {
            layoutParams = RecyclerParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DimensionResolver.getDp("CellViews.SubCategory.height", 40)
            )
        }
        return ClickableViewHolder<CategoryView>(cell)
    }

    override fun onBindViewHolder(holder: ClickableViewHolder<CategoryView>, position: Int) {
        super.onBindViewHolder(holder, position)
        val cell = holder.view
        // The listener is replaced on every bind, so a recycled cell reports the position it is
        // bound to now rather than the position it was first created for.
        cell.setOnClickListener(CategoryClickListener(this, position))
        val category = categories[position]
        cell.tvLabel.text = category.name
        cell.isSelected = category.selected
    }
}
