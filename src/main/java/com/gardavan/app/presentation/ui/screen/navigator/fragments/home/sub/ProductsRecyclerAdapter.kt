/*
 * Shows a list of ListingProducts as fixed-size ProductCellView.Item cells, one list per product
 * section on the home feed. Assigning products replaces the list and rebinds every row. A full
 * bind fills each cell through bind and passes along the click callback. A STOCK_EVENT payload
 * only updates the cell's unavailable state from the product's isSalable flag, without rebinding
 * the rest of the cell.
 */
package com.gardavan.app.presentation.ui.screen.navigator.fragments.home.sub

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardavan.app.presentation.view.cellView.ProductCellView
import dims.CellDims
import app.labels.ResourceLookup
import layout.RecyclerParams
import app.checkout2.ListingProduct
import app.recycler.ClickableAdapter

class ProductsRecyclerAdapter(
    private val cellSize: CellDims.ItemSize,
    private val currencyManager: ResourceLookup,
    private val onProductClick: (ListingProduct) -> Unit
) :
    ClickableAdapter<View>() {

    /**
     * Starts empty, so getItemCount is 0 until products are assigned.
     */
    var products: List<ListingProduct> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickableViewHolder<View> {
        // The currency label is read once, when the cell is created, and not again on later binds.
        val view = ProductCellView.Item(parent.context, currencyManager.getLabel())
        view.layoutParams = RecyclerParams(cellSize.width, cellSize.height)
        return ClickableViewHolder<View>(view)
    }

    override fun onBindViewHolder(holder: ClickableViewHolder<View>, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder.view as ProductCellView.Item).bind(products[position], onProductClick)
    }

    enum class Payload { STOCK_EVENT }

    override fun onBindViewHolder(
        holder: ClickableViewHolder<View>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // No payload means a full bind; any payload other than STOCK_EVENT is ignored.
        if (payloads.isEmpty())
            onBindViewHolder(holder, position)
        else
            payloads.forEach { payload ->
                when (payload) {
                    Payload.STOCK_EVENT -> {
                        // The cell is marked unavailable when the product is not salable:
                        // isSalable false gives setUnavailable(true).
                        val item = products[position]
                        (holder.view as ProductCellView.Item).setUnavailable(
                            !item.isSalable
                        )
                    }
                }
            }
    }


    /**
     * The row count always follows the current products list.
     */
    override fun getItemCount(): Int = products.size

}
