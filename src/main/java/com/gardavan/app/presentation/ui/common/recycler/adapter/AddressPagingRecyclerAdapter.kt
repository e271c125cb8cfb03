/*
 * Shows paged Address.Item entries as fixed-size AddressCardView cells. A bind passes the card its
 * address and, only when one was given, a long-click callback. onItemBound forwards the item at a
 * position to onAddressClickListener, and AddressDiffCallback decides which rows count as the same
 * or as changed.
 */
package com.gardavan.app.presentation.ui.common.recycler.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.home.AddressCardView
import com.gardavan.app.core.entity.Address
import layout.RecyclerParams
import app.recycler.ClickablePagingAdapter
import app.recycler.ClickablePagingAdapter.ClickablePagingViewHolder
import dims.CellDims

class AddressPagingRecyclerAdapter(
    val size: CellDims.ItemSize,
    val onAddressClickListener: (Address.Item) -> Unit,
    val onAddressLongClickListener: ((Address.Item) -> Unit)?
) : ClickablePagingAdapter<AddressCardView, Address.Item>(
    AddressDiffCallback
) {

    override fun onBindViewHolder(holder: ClickablePagingViewHolder<AddressCardView>, position: Int) {
        // The base class's binding runs before the card is filled with its address.
        super.onBindViewHolder(holder, position)
        // When getItem returns null, the holder is left as it was.
        getItem(position)?.also { address ->
            with(holder.view) {
                // A null onAddressLongClickListener gives the card null; otherwise the card gets a
                // no-argument lambda that already holds this address.
                bind(address, onAddressLongClickListener?.let { {
                    it(address)
                    } })
            }
        }
    }

    /**
     * Sends the item at this position to onAddressClickListener, and does nothing when getItem returns
     * null.
     */
    override fun onItemBound(position: Int) {
        getItem(position)?.also { address ->
            onAddressClickListener(address)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ClickablePagingViewHolder<AddressCardView>(
        AddressCardView(
            context = parent.context
        ).apply {
            // Every cell gets the same width and height from size, set once when it is created.
            layoutParams = RecyclerParams(size.width, size.height)
        }
    )

    object AddressDiffCallback : DiffUtil.ItemCallback<Address.Item>() {

        override fun areContentsTheSame(oldItem: Address.Item, newItem: Address.Item) = oldItem == newItem

        // Identity is the id alone, so an address that keeps its id but changes a field is updated
        // in place, not removed and inserted.
        override fun areItemsTheSame(oldItem: Address.Item, newItem: Address.Item) = oldItem.id == newItem.id
    }

}
