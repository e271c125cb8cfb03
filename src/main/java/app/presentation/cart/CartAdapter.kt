/*
 * Renders the cart as one list of checkout sections: product rows, a promo code field, a totals
 * block and a remove-all row, each with its own view type and view. Constructor callbacks are
 * handed to the views when they are created, so user actions flow out through them, while data
 * flows in through the bind calls. DiffUtil decides which rows are rebound, and the totals and
 * promo rows always count as changed, so every submitted list rebinds them.
 */
package app.presentation.cart

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.checkout2.CheckoutSection
import app.labels.ResourceLookup
import app.language.LanguageManager
import app.recycler.ClickableListAdapter
import dims.CellDims
import com.gardavan.app.core.entity.Cart
import com.gardavan.app.presentation.view.cellView.ProductCellView
import layout.RecyclerParams

class CartAdapter(
    private val size: CellDims.ItemSize,
    private val localizationManager: LanguageManager,
    private val currencyManager: ResourceLookup,
    private val onProductQuantityChanged: (cartItem: Cart.Item, newValue: Long, onComplete: (newValue: Long) -> Unit) -> Unit,
    private val onCartItemClick: ((product: Cart.Item) -> Unit)?,
    private val onCartItemDelete: (product: Cart.Item) -> Unit,
    private val onDeleteAllItemsClick: () -> Unit,
    private val onHideKeyboardClick: () -> Unit,
    private val onPromoCodeApplied: (promoCode: String) -> Unit
) : ClickableListAdapter<CheckoutSection, ViewGroup>(CartDiffCallback.DIFFCallback) {

    /**
     * These numbers must match the branches in onCreateViewHolder. The when covers all four
     * section kinds without an else, so adding a kind needs both a type here and a view below.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is CheckoutSection.CartItem -> 2
            is CheckoutSection.EmptySection -> 3
            is CheckoutSection.Promo -> 1
            is CheckoutSection.TotalPrice -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickableListViewHolder<ViewGroup> {
        // Any viewType other than 0 to 3 throws IllegalStateException, which can happen only if
        // this mapping and getItemViewType drift apart.
        val view: ViewGroup = when (viewType) {
            0 -> CartTotalsView(parent.context, currencyManager).apply {
                layoutParams = RecyclerParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            1 -> PromoCodeView(
                context = parent.context,
                hideKeyboardAction = onHideKeyboardClick,
                onPromoCodeApplied = onPromoCodeApplied
            ).apply {
                layoutParams = RecyclerParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            2 -> ProductCellView.Cart(
                context = parent.context,
                currencyManager = currencyManager,
                onQuantityChangeListener = onProductQuantityChanged,
                onDeleteClickListener = onCartItemDelete,
            ).apply {
                // Only product cells take the fixed width and height from size; the other rows
                // span the full width and wrap their height.
                layoutParams = RecyclerParams(size.width, size.height)
            }
            3 -> RemoveAllItemsView(parent.context, onDeleteAllItemsClick).apply {
                layoutParams = RecyclerParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            else -> throw IllegalStateException("unknown cell view type")
        }
        return ClickableListViewHolder<ViewGroup>(view)
    }

    override fun onBindViewHolder(holder: ClickableListViewHolder<ViewGroup>, position: Int) {
        // The base bind runs first, then the section's data is pushed into its view. The casts
        // rely on the view type mapping above, and an empty section has nothing to bind.
        super.onBindViewHolder(holder, position)
        when (val item = getItem(position)) {
            is CheckoutSection.CartItem -> (holder.view as ProductCellView.Cart).bindProduct(item.cartItem)
            is CheckoutSection.TotalPrice -> (holder.view as CartTotalsView).setTotals(item.total)
            is CheckoutSection.Promo -> (holder.view as PromoCodeView).setPromoCode(item.promoCode)
            is CheckoutSection.EmptySection -> Unit
        }
    }

    override fun onBindViewHolder(holder: ClickableListViewHolder<ViewGroup>, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder, position)
        // The layout direction is set from the current language on each bind through this
        // overload. A switch to a right-to-left language therefore reaches rows as soon as they
        // are rebound.
        holder.view.layoutDirection = if (localizationManager.isRtl()) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        // Payloads are present whenever DiffUtil reports a content change, because
        // getChangePayload always returns a value; each section is then bound again.
        if (payloads.isNotEmpty()) {
            when (val item = getItem(position)) {
                is CheckoutSection.CartItem -> (holder.view as ProductCellView.Cart).bindProduct(item.cartItem)
                is CheckoutSection.TotalPrice -> (holder.view as CartTotalsView).setTotals(item.total)
                is CheckoutSection.Promo -> (holder.view as PromoCodeView).setPromoCode(item.promoCode)
                is CheckoutSection.EmptySection -> Unit
            }
        } else {
            // With no payload, as for a new row or a full rebind, the plain bind runs again.
            onBindViewHolder(holder, position)
        }
    }

    /**
     * Only product rows are forwarded to onCartItemClick; other sections are ignored, and when the
     * callback is null nothing happens at all.
     */
    override fun onItemPositionChanged(position: Int) {
        val cartItem = getItem(position)
        if (cartItem is CheckoutSection.CartItem) {
            onCartItemClick?.invoke(cartItem.cartItem)
        }
    }

    object CartDiffCallback {
        val DIFFCallback = object : DiffUtil.ItemCallback<CheckoutSection>() {
            // Product rows are unchanged only when id, quantity, salability and name all match.
            // For example, quantity 2 becoming 3 for the same id reports a change and rebinds that
            // row. Promo and totals rows always report a change, and the empty section never does.
            override fun areContentsTheSame(oldItem: CheckoutSection, newItem: CheckoutSection): Boolean {
                return when (oldItem) {
                    is CheckoutSection.CartItem -> newItem is CheckoutSection.CartItem
                        && oldItem.cartItem.id == newItem.cartItem.id
                        && oldItem.cartItem.quantity == newItem.cartItem.quantity
                        && oldItem.cartItem.isSalable == newItem.cartItem.isSalable
                        && oldItem.cartItem.name == newItem.cartItem.name
                    is CheckoutSection.Promo -> false
                    is CheckoutSection.TotalPrice -> false
                    is CheckoutSection.EmptySection -> true
                }
            }

            // A product row is the same item when its id matches, which lets DiffUtil track moves
            // and removals of products by id. Every other section matches on its kind alone.
            override fun areItemsTheSame(oldItem: CheckoutSection, newItem: CheckoutSection): Boolean {
                return when (oldItem) {
                    is CheckoutSection.CartItem -> newItem is CheckoutSection.CartItem
                            && oldItem.cartItem.id == newItem.cartItem.id
                    is CheckoutSection.Promo -> newItem is CheckoutSection.Promo
                    is CheckoutSection.TotalPrice -> newItem is CheckoutSection.TotalPrice
                    is CheckoutSection.EmptySection -> newItem is CheckoutSection.EmptySection
                }
            }

            // Returning a non-null value makes RecyclerView rebind the existing holder with a
            // payload instead of animating a change onto a fresh one.
            override fun getChangePayload(oldItem: CheckoutSection, newItem: CheckoutSection): Any? {
                return true
            }
        }
    }
}
