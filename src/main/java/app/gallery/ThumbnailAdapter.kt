/*
 * Shows square thumbnails of imageSize pixels and highlights the one at selectedPosition. When
 * onItemRemoved is called with a position, it passes that position to onPageSelected and moves
 * selectedPosition there. It then notifies only the old and new cells, with a true payload that
 * the payload-aware bind treats as a selection change.
 */
package app.gallery

import android.view.ViewGroup
import com.gardavan.app.presentation.ui.screen.productdetail.sub.ProductImageCellView
import layout.RecyclerParams
import app.recycler.ClickableAdapter

class ThumbnailAdapter(
    val imageSize: Int,
    val onPageSelected: (position: Int) -> Unit
) : ClickableAdapter<ProductImageCellView.Selectable>() {

    val images = mutableListOf<String>()
    /**
     * Copied into each cell as it binds; the cell view decides what the flag does.
     */
    var skipNextAnimation = false

    var selectedPosition = 0

    override fun getItemCount() = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ClickableViewHolder<ProductImageCellView.Selectable>(
            ProductImageCellView.Selectable(parent.context).apply {
                layoutParams = RecyclerParams(imageSize, imageSize)
            }
        )

    override fun onBindViewHolder(
        holder: ClickableViewHolder<ProductImageCellView.Selectable>,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)
        val view = holder.view
        view.setImage(images[position])
        view.skipNextAnimation = skipNextAnimation
        view.setSelected(selectedPosition == position)
    }

    override fun onBindViewHolder(
        holder: ClickableViewHolder<ProductImageCellView.Selectable>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        onBindViewHolder(holder, position)
        // A Boolean true payload marks a change of the selected thumbnail.
        if (payloads.isNotEmpty() && (payloads.firstOrNull() as? Boolean) == true) {
            val view = holder.view
            view.setSelected(selectedPosition == position)
        }
    }

    override fun onItemRemoved(position: Int) {
        onPageSelected(position)
        val old = selectedPosition
        selectedPosition = position
        // Both notifications carry true so the payload bind re-applies selection. For example,
        // moving from 2 to 5 rebinds only cells 2 and 5. If the old and new positions are equal,
        // the same cell is notified twice.
        notifyItemChanged(old, true)
        notifyItemChanged(selectedPosition, true)
    }
}
