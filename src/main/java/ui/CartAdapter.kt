/*
 * RecyclerView adapter that shows a fixed list of cart items as CartPreviewCellView cells, all of
 * one size. Each cell shows the image, the name, an optional SKU, the quantity and line totals.
 * Every price is prefixed by the ResourceLookup label.
 */
package ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.gardavan.app.core.entity.Cart
import com.gardavan.app.presentation.view.cellView.ProductCellView.CartPreviewCellView
import app.ext.formatThreeDecimals
import app.labels.ResourceLookup
import layout.RecyclerParams
import dims.CellDims.ItemSize
import app.recycler.ClickableAdapter
import text.TextJoiner

class CartAdapter(
    private val size: ItemSize,
    private val cartItems: List<Cart.Item>,
    private val currencyManager: ResourceLookup
) : ClickableAdapter<CartPreviewCellView>() {

    override fun onCreateViewHolder(
        parent: android.view.ViewGroup,
        viewType: Int
    ): ClickableViewHolder<CartPreviewCellView> {
        val view = CartPreviewCellView(parent.context, currencyManager)
        // Every cell gets the same width and height from size.
        view.layoutParams = RecyclerParams(size.width, size.height)
        return ClickableViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ClickableViewHolder<CartPreviewCellView>,
        position: Int
    ) {
        // The base ClickableAdapter binding runs first, before the cell content is filled.
        super.onBindViewHolder(holder, position)
        val view = holder.view

        val item = cartItems[position]
        with(view) {
            productImage.loadImage(item.image)
            titleView.text = item.name

            // Visibility is set in both cases because holders are reused; otherwise a cell that
            // last showed an item with a SKU would keep showing it.
            skuView.visibility = if (item.sku != null) View.VISIBLE else View.GONE
            item.sku?.let {
                TextJoiner.join(it.title, ": ", it.value, skuView)
            }

            quantityBox.text = item.quantity.toString()

            // The line total is unit price times quantity. For example, price 2.5 and quantity 3
            // give 7.5 before formatThreeDecimals is applied.
            priceView.text =
                "${currencyManager.getLabel()} ${(item.price.toDouble() * item.quantity).formatThreeDecimals()}"

            // The regular price times quantity is shown only when hasDiscount() is true. The else
            // branch hides it again for reused cells.
            if (item.hasDiscount()) {
                originalPriceView.visibility = View.VISIBLE
                TextJoiner.join(
                    currencyManager.getLabel(), " ",
                    item.regularPrice?.let { (it.toDouble() * item.quantity).formatThreeDecimals() },
                    originalPriceView
                )
            } else {
                originalPriceView.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return cartItems.size
    }

}
