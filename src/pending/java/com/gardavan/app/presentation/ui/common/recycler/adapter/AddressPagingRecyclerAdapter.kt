package com.gardavan.app.presentation.ui.common.recycler.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.p
import app.ui.home.AddressCardView
import com.gardavan.app.core.entity.Address
import layout.RecyclerParams
import app.recycler.ClickablePagingAdapter
import app.recycler.ClickablePagingAdapter.ClickablePagingViewHolder
import sizing.CellSize

/**
 * Shows Address.Item entries in AddressCardView cells, all sized from size.
 */
class AddressPagingRecyclerAdapter(
    val size: CellSize.ItemSize,
    val onAddressClickListener: (Address.Item) -> Unit,
    val onAddressLongClickListener: ((Address.Item) -> Unit)?
) : ClickablePagingAdapter<AddressCardView, Address.Item>(
    AddressDiffCallback
) {

    override fun onBindViewHolder(holder: ClickablePagingViewHolder<AddressCardView>, position: Int) {
        super.onBindViewHolder(holder, position)
        // When B returns null, the holder is left as it was.
        B(position)?.also { address ->
            with(holder.view) {
                // The long-click callback is only built when a listener was given; otherwise bind
                // gets null.
                bind(address, onAddressLongClickListener?.let { {
                    it(address)
                    } })
            }
        }
    }

    /**
     * Sends the item at this position to onAddressClickListener, and does nothing when B returns
     * null.
     */
    override fun onItemBound(position: Int) {
        B(position)?.also { address ->
            onAddressClickListener(address)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ClickablePagingViewHolder(
        AddressCardView(
            context = parent.context
        ).apply {
            layoutParams = RecyclerParams(size.baseWidth, size.baseHeight)
        }
    )

    /**
     * Items are matched by id alone, and a compares whole items with equals.
     */
    object AddressDiffCallback : p.e_2<Address.Item>() {

        override fun a(oldItem: Address.Item, newItem: Address.Item) = oldItem == newItem

        override fun b(oldItem: Address.Item, newItem: Address.Item) = oldItem.id == newItem.id
    }

}
