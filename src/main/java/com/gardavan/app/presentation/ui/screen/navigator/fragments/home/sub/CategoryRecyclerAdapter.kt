/*
 * Shows categories as product-card cells sized to a fixed width and height, using a compact card
 * for the HOME style and a large card for CATEGORIES. The list starts as null and counts as zero
 * rows until setCategories supplies one, which replaces it and rebinds every row. When the
 * ClickableAdapter base calls onItemRemoved with a position, the category at that position is
 * passed to onCategoryClicked.
 */
package com.gardavan.app.presentation.ui.screen.navigator.fragments.home.sub

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardavan.app.core.entity.Category
import dims.CellDims
import app.ui.home.ProductCardView
import uihelpers.ImageRequester
import layout.RecyclerParams
import app.recycler.ClickableAdapter

class CategoryRecyclerAdapter(
    private val size: CellDims.ItemSize,
    private val style: Style,
    private val onCategoryClicked: (Category) -> Unit
) :
    ClickableAdapter<ProductCardView>() {

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickableViewHolder<ProductCardView> {
        val context = parent.context

        val view = when (style) {
            Style.HOME -> ProductCardView.CompactProductCardView(context)
            Style.CATEGORIES -> ProductCardView.LargeProductCardView(context)
        }.apply {
        layoutParams = RecyclerParams(size.width, size.height)
        }
        return ClickableViewHolder<ProductCardView>(view)
    }

    /**
     * Null until setCategories runs; while null, getItemCount reports 0 and binds return without
     * touching the view.
     */
    private var categories: List<Category>? = null

    override fun onBindViewHolder(holder: ClickableViewHolder<ProductCardView>, position: Int) {
        super.onBindViewHolder(holder, position)
        // A position outside the list makes get throw; a missing list just skips the bind.
        val item = categories?.get(position) ?: return
        holder.view.apply {
            item.imageUrl?.let {
                // An image is requested only when the category has a URL; the view's own context
                // builds the requester.
                val imageRequester = ImageRequester(context)
                imageRequester.imagePath = it
                imageRequester.into(imageView)
            }
            textView.text = item.name
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setCategories(categories: List<Category>) {
        this.categories = categories
        // The whole list is swapped at once, so every visible row is rebound; the annotation
        // silences the lint warning about this call.
        notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return categories?.size ?: 0
    }

    override fun onItemRemoved(position: Int) {
        // Stops quietly if no list is set, otherwise forwards that row's category.
        val item = categories?.get(position) ?: return
        onCategoryClicked(item)
    }

    enum class Style { HOME, CATEGORIES }
}
