/*
 * RecyclerView adapter for the items of an order. Each cell is a horizontal row with the item's
 * image on the left and its name and a quantity-times-price line stacked on the right. Every cell
 * gets the same fixed size, and each bind fills the cell from the item at that position.
 */
package app.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ext.applyTextColor
import app.ext.applyTypography
import app.ext.dpToPx
import app.ext.formatThreeDecimals
import app.ui.navigator.CaptionTextView
import com.gardavan.app.core.entity.OrderList
import com.gardavan.app.presentation.view.Typography
import com.squareup.picasso.Picasso
import dims.CellDims
import layout.LinearParams
import layout.RecyclerParams
import style.ColorPalette

/** The purchased items of an order, one cell each: image, name, quantity and price. */
class ItemAdapter(private val itemSize: CellDims.ItemSize) : RecyclerView.Adapter<ItemAdapter.ItemHolder>() {

    /**
     * Filled by the caller; after changing it the caller has to notify the adapter, because the
     * adapter never does so itself.
     */
    val items = ArrayList<OrderList.Order.OrderItem>()

    override fun getItemCount() = items.size

    /**
     * Every cell is created at the fixed width and height given to the adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemHolder(ItemCell(parent.context).apply { layoutParams = RecyclerParams(itemSize.width, itemSize.height) })

    override fun onBindViewHolder(holder: ItemHolder, position: Int) = holder.cell.bind(items[position])

    class ItemHolder(val cell: ItemCell) : RecyclerView.ViewHolder(cell)

    @SuppressLint("ViewConstructor")
    class ItemCell(context: Context) : LinearLayout(context) {
        private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        private val name = CaptionTextView(context).apply {
            applyTypography(Typography.B14)
            applyTextColor(ColorPalette.gray1)
        }
        private val detail = CaptionTextView(context).apply {
            applyTypography(Typography.R14)
            applyTextColor(ColorPalette.gray2)
        }

        init {
            gravity = Gravity.CENTER_VERTICAL
            // The image is a fixed 80 dp square, cropped to fill it.
            addView(image, LinearParams(dpToPx(80), dpToPx(80)))
            val texts = LinearLayout(context).apply {
                orientation = VERTICAL
                addView(name, LinearParams.matchWidth())
                addView(detail, LinearParams.matchWidth())
            }
            // The weight makes the text column take all the width the image leaves, 10 dp from the
            // image.
            addView(texts, LinearParams.createWeightedWrapHeight().apply { marginStart = dpToPx(10) })
        }

        fun bind(item: OrderList.Order.OrderItem) {
            name.text = item.name
            // Quantity is cut to a whole number, so quantity 2.7 at price 12.5 shows "2 x 12.500".
            detail.text = "${item.quantity.toInt()} x ${item.price.formatThreeDecimals()}"
            // On a blank URL the pending load is cancelled and the image cleared, so a reused cell
            // shows neither the old item's picture nor a late load.
            if (item.image.isNotBlank()) Picasso.get().load(item.image).into(image)
            else { Picasso.get().cancelRequest(image); image.setImageDrawable(null) }
        }
    }
}
