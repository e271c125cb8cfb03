/*
 * Binds paged wishlist entries into fixed-size product cells with add-to-cart, share, remove and
 * open actions. DiffUtil matches entries by id and compares their contents with ==. Each bind sets
 * every view the entry affects, because recycled cells keep what the last bind left on them.
 */
package app.ui.wishlist

import android.view.View
import androidx.appcompat.widget.localized
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import android.view.ViewGroup
import app.checkout2.Wishlist
import app.helpers.AppUtils2
import app.labels.ResourceLookup
import layout.RecyclerParams
import app.pricing.PriceFormatter
import app.recycler.ClickablePagingAdapter
import dims.CellDims as Sizes
import app.ext.dpToPx
import app.ui.home.AddToCartClickListener
import app.ui.home.ProductClickListener
import app.ui.home.RemoveClickListener
import com.gardavan.app.presentation.view.cellView.ProductCellView
import filter.ActionClickListener

class ProductListAdapter(
    private val size: Sizes.ItemSize,
    private val currencyManager: ResourceLookup,
    private val onShareClickListener: (shareUrl: String) -> Unit,
    private val onProductClickListener: (Wishlist.WishlistEntry) -> Unit,
    private val addToCartClickListener: (String, Boolean) -> Unit,
    private val onRemoveProductClickListener: (Wishlist.WishlistEntry) -> Unit,
) : ClickablePagingAdapter<ProductCellView.AddToCartCellView, Wishlist.WishlistEntry>(ProductDiffCallback) {

    /**
     * Same id with unequal contents makes DiffUtil rebind the existing cell in place instead of
     * treating it as a removal plus an insert.
     */
    object ProductDiffCallback : DiffUtil.ItemCallback<Wishlist.WishlistEntry>() {
        override fun areContentsTheSame(oldItem: Wishlist.WishlistEntry, newItem: Wishlist.WishlistEntry): Boolean =
            oldItem == newItem

        override fun areItemsTheSame(oldItem: Wishlist.WishlistEntry, newItem: Wishlist.WishlistEntry): Boolean =
            oldItem.id == newItem.id

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ClickablePagingAdapter<ProductCellView.AddToCartCellView, Wishlist.WishlistEntry>.ClickablePagingViewHolder<ProductCellView.AddToCartCellView> {
        // Every cell gets the same width and height from size, whatever its content.
        val view = ProductCellView.AddToCartCellView(parent.context, currencyManager.currency).also {
            it.layoutParams = RecyclerParams(size.width, size.height)
        }
        return ClickablePagingViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ClickablePagingAdapter<ProductCellView.AddToCartCellView, Wishlist.WishlistEntry>.ClickablePagingViewHolder<ProductCellView.AddToCartCellView>,
        position: Int,
    ) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        // getItem returns null for paging placeholders, and the holder then keeps whatever the
        // last bind set.
        if (item != null) {
            val cellView = holder.view
            val onShareClickListener = onShareClickListener
            val onProductClickListener = onProductClickListener
            val addToCartClickListener = addToCartClickListener
            val onRemoveProductClickListener = onRemoveProductClickListener

            cellView.setOnClickListener(ProductClickListener(onProductClickListener, item))

            // Add to cart button
            if (item.isSalable == true) {
                // isSalable is compared with true, so a null value takes the out-of-stock branch.
                cellView.addToCartButton.apply {
                    isEnabled = true
                    elevation = dpToPx(5).toFloat()
                    text = localized("Add To Cart")
                    setOnClickListener(AddToCartClickListener(addToCartClickListener, item))
                }
            } else {
                // The listener from an earlier salable bind is not cleared, but a disabled button
                // delivers no clicks.
                cellView.addToCartButton.apply {
                    isEnabled = false
                    elevation = 0f
                    text = localized("Out of Stock")
                }
            }

            // Share button
            cellView.shareButton.setOnClickListener(ActionClickListener(1, item, onShareClickListener))

            // Title
            cellView.titleView.text = item.name

            // Price
            PriceFormatter.setPrice(cellView.currency, " ",
                item.appPrices?.let { AppUtils2.formatThreeDecimals(it.finalPrice) },
                cellView.priceView)

            // Strike through
            cellView.originalPriceView.visibility =
                if (item.appPrices?.hasDiscount == true) View.VISIBLE else View.GONE

            // The regular price is written even while its view is GONE, so the view is already
            // filled if a later bind shows it.
            PriceFormatter.setPrice(cellView.currency, " ",
                item.appPrices?.regularPrice?.let { AppUtils2.formatThreeDecimals(it) },
                cellView.originalPriceView)

            // Picture
            item.image?.also {
                // INVISIBLE in the fallback keeps the image's space, so cells without a picture
                // keep the same layout.
                cellView.productImage.visibility = View.VISIBLE
                cellView.productImage.loadImage(it)
            } ?: run { cellView.productImage.visibility = View.INVISIBLE }
            // Remove passes the whole entry to its callback, not only its id.
            cellView.closeIcon.setOnClickListener(RemoveClickListener(onRemoveProductClickListener, item))

        }
    }
}
