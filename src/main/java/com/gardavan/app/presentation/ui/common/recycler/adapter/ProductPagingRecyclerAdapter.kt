/*
 * Shows paged ListingProduct entries in ProductCellView.Item.Category cells of one fixed size. A
 * full bind hands the product and the four callbacks to bindProduct, and the cell decides when to
 * call them. A partial bind reads Payload values from the payload list and updates only part of
 * the cell, leaving the rest as it was. ProductDiffCallback decides when a row counts as changed
 * and needs rebinding.
 */
package com.gardavan.app.presentation.ui.common.recycler.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.checkout2.ListingProduct
import app.checkout2.WishlistItem
import com.gardavan.app.presentation.view.cellView.ProductCellView
import app.labels.ResourceLookup
import layout.RecyclerParams
import app.recycler.ClickablePagingAdapter
import app.recycler.ClickablePagingAdapter.ClickablePagingViewHolder
import dims.CellDims

class ProductPagingRecyclerAdapter(
    val size: CellDims.ItemSize,
    val currencyManager: ResourceLookup,
    val onProductClickListener: (ListingProduct, String) -> Unit,
    val onCartClickListener: (ListingProduct, String) -> Unit,
    val onFavoriteClickListener: (ListingProduct, (Boolean) -> Unit) -> Unit,
    val isProductInWishlistListing: (String) -> WishlistItem?
) : ClickablePagingAdapter<
    ProductCellView.Item.Category,
        ListingProduct>(ProductDiffCallback) {

    /**
     * Values of this type in a payload list each ask for one narrow update; anything else in the
     * list is skipped.
     */
    enum class Payload {
        FAVORITE_EVENT,
        STOCK_EVENT
    }

    override fun onBindViewHolder(
        holder: ClickablePagingViewHolder<ProductCellView.Item.Category>,
        position: Int
    ) {
        // The base class's binding runs before the product is bound into the cell.
        super.onBindViewHolder(holder, position)
        // When getItem returns null, the cell keeps what it showed before.
        getItem(position)?.also { product ->
            with(holder.view) {
                // The same listener references are passed on every bind, so a recycled cell always
                // calls this adapter's callbacks.
                bindProduct(
                    product,
                    onProductClickListener,
                    onCartClickListener,
                    onFavoriteClickListener,
                    isProductInWishlistListing
                )
            }
        }
    }

    override fun onBindViewHolder(
        holder: ClickablePagingViewHolder<ProductCellView.Item.Category>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full change, so the call is sent to the two-argument
        // overload and the whole product is rebound.
        if (payloads.isEmpty()) {
            this.onBindViewHolder(holder, position)
        } else {
            // Payloads are handled in list order, and duplicates repeat their update; for example,
            // [STOCK_EVENT, FAVORITE_EVENT] runs both updates and nothing else.
            for (payload in payloads) {
                when (payload) {
                    is Payload -> when (payload) {
                        Payload.FAVORITE_EVENT -> {
                            with(holder.view) {
                                setFavorite(product?.wishlistItemId != null)
                            }
                        }
                        Payload.STOCK_EVENT -> {
                            // The stock update reads the current item, and a null item leaves the
                            // cell unchanged.
                            getItem(position)?.also { product ->
                                with(holder.view) {
                                    // An item with isSalable false is marked unavailable, and one
                                    // with isSalable true is marked available again.
                                    setUnavailable(!product.isSalable)
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Each cell is created with currencyManager.getLabel().
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ClickablePagingViewHolder<ProductCellView.Item.Category>(
        ProductCellView.Item.Category(
            parent.context,
            currencyManager.getLabel()
        ).apply {
            // Every cell gets the same width and height from size.
            layoutParams = RecyclerParams(size.width, size.height)
        }
    )

    /**
     * Products are matched by id alone, and their contents compare whole products with equals.
     */
    object ProductDiffCallback : DiffUtil.ItemCallback<ListingProduct>() {

        // DiffUtil's default change payload is null, so a difference found here reaches the
        // adapter as a rebind with an empty payload list, which takes the full-bind path.
        override fun areContentsTheSame(oldItem: ListingProduct, newItem: ListingProduct) = oldItem == newItem

        override fun areItemsTheSame(oldItem: ListingProduct, newItem: ListingProduct) = oldItem.id == newItem.id
    }
}
