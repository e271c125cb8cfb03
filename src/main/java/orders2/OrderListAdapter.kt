/*
 * Shows paged OrderList.Order items in OrderSummaryView cells sized by the given ItemSize, with
 * ClickablePagingAdapter supplying getItem and the holder type. OrderDiffCallback tells list
 * updates which rows hold the same order, matched by id, and whether their content changed, judged
 * by full equality. The base class's onItemBound hook is what hands an order to
 * onOrderClickListener.
 */
package orders2

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.labels.ResourceLookup
import app.recycler.ClickablePagingAdapter
import dims.CellDims as ItemSizes
import app.ui.home.OrderSummaryView
import com.gardavan.app.core.entity.OrderList
import layout.RecyclerParams

class OrderListAdapter(
    private val size: ItemSizes.ItemSize,
    private val currencyManager: ResourceLookup,
    private val onOrderClickListener: (OrderList.Order) -> Unit
) : ClickablePagingAdapter<OrderSummaryView, OrderList.Order>(OrderDiffCallback) {

    override fun onBindViewHolder(
        holder: ClickablePagingViewHolder<OrderSummaryView>,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)
        // getItem can return null, so a slot with no loaded order keeps whatever the view showed
        // before.
        getItem(position)?.let {
            holder.view.bind(it)
        }
    }

    override fun onItemBound(position: Int) {
        // A null item at this position means the listener is not called at all.
        getItem(position)?.let {
            onOrderClickListener(it)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ClickablePagingViewHolder<OrderSummaryView> {
        return ClickablePagingViewHolder(
            OrderSummaryView(parent.context, currencyManager).apply {
                // Every cell gets the same fixed width and height from size, whatever the order's
                // content.
                layoutParams = RecyclerParams(
                    width = size.width,
                    height = size.height
                )
            }
        )
    }

    object OrderDiffCallback : DiffUtil.ItemCallback<OrderList.Order>() {
        override fun areItemsTheSame(oldItem: OrderList.Order, newItem: OrderList.Order): Boolean {
            // Matching by id lets an order whose fields changed be updated in place instead of
            // removed and inserted again.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: OrderList.Order,
            newItem: OrderList.Order
        ): Boolean {
            // Relies on Order's equals, so only changes that equals detects trigger a rebind.
            return oldItem == newItem
        }
    }
}
