/*
 * Gives rows whose adapter view type is 2 a single grid column and every other row the full span
 * count.
 */
package app.cart.ui

import androidx.recyclerview.widget.GridLayoutManager
import dims.CellDims

class CartSpanSizeLookup(val cartView: CartView, val spanCount: CellDims.Span) :
    GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        if (cartView.recyclerAdapter.getItemViewType(position) == 2) 1 else spanCount.spanCount
}
