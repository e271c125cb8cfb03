/*
 * Builds the order detail screen as a scrolling column with an items table, a grid of the order's
 * items and a totals table, under a reorder footer pinned to the bottom. bindOrder fills all three
 * parts from one order, and it can be called again because it clears the grid and the totals
 * first. While the view is attached, a scroll listener copies the current vertical offset into
 * positionsState. The compact flag hides both the footer and the action-bar cart button.
 */
package app.clicks

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import androidx.core.view.doOnLayout
import androidx.core.view.updatePaddingRelative
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ItemAdapter
import app.format.NumberFormats
import app.labels.ResourceLookup
import screen.CartClickListener
import app.language.LanguageManager
import app.recycler.ExcludingSpacingDecoration
import style.ColorPalette
import style.DimensionResolver
import app.ui.home.LayoutSpecs
import app.ui.navigator.ActionBarView
import app.ui.navigator.AnimatedButton
import app.ui.navigator.CardLayout
import app.ui.navigator.ExpandableTabView
import app.ui.navigator.ScreenLayout
import com.gardavan.app.core.entity.OrderList
import com.gardavan.app.presentation.ui.common.recycler.adapter.WrapGridLayoutManager
import com.gardavan.app.presentation.ui.screen.orderdetail.sub.OrderTableView
import com.gardavan.app.presentation.view.Typography
import layout.FrameParams
import layout.LinearParams
import layout.MatchParentParams

/**
 * reorderVisible is passed negated to the cart button, and screenWidth picks the grid's span
 * count, spacing and item size.
 */
@SuppressLint("ViewConstructor")
class OrderDetailView(
    context: Context,
    localizationManager: LanguageManager,
    compact: Boolean,
    reorderVisible: Boolean,
    currencyManager: ResourceLookup,
    screenWidth: Int,
    val onItemSelected: (String) -> Unit,
    @JvmField val onCancelAction: () -> Unit,
    @JvmField val onSecondaryAction: () -> Unit,
    override val retryAction: () -> Unit,
) : ScreenLayout.StateLayout(context, localizationManager, true) {

    companion object {
        private const val DEFAULT_POSITIONS_STATE = 0
    }

    lateinit var cartButton: ExpandableTabView

    /**
     * Holds the scroll view's latest vertical offset, written by the listener set in
     * onAttachedToWindow; it stays 0 until the first scroll.
     */
    var positionsState = DEFAULT_POSITIONS_STATE

    private lateinit var itemsTable: OrderTableView
    private lateinit var totalsTable: OrderTableView
    private lateinit var itemsLayout: LinearLayout
    /**
     * Public because ScrollToPositionRunnable scrolls it through the host.
     */
    lateinit var scrollView: NestedScrollView
    private lateinit var recyclerAdapter: ItemAdapter

    init {
        (actionBar as ActionBarView.BackActionBar).title = localized("Order Detail")

        // The button is always created, but only added to the action bar when not compact.
        cartButton = ExpandableTabView(context, !reorderVisible).apply {
            color = ColorPalette.gray1
            icon = "cartIcon"
            if (!compact) {
                // If there is no action bar, the button is never attached.
                actionBar?.addEndView(
                    this,
                    0.0,
                    DimensionResolver.getDp("Navigator.GardavanTabBarView.ExpandableTabView.badgeSize", 14),
                    CartClickListener(this@OrderDetailView, 0)
                )
            }
        }

        val root = FrameLayout(context)

        scrollView = NestedScrollView(context).apply {
            itemsLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL

                itemsTable = OrderTableView(context, currencyManager, compact)
                addView(itemsTable, LinearParams.Factory.createMatchWidthWrapHeight())

                val itemsView = RecyclerView(context).apply {
                    // For example, if the spec gives spacing 16, the grid gets 8 px of padding on
                    // its start and end sides.
                    val layout = LayoutSpecs.ItemSpecs.listItemSpec.layoutFor(screenWidth)
                    addItemDecoration(ExcludingSpacingDecoration(layout.spanCount, layout.spacing))
                    val inset = layout.spacing / 2
                    setPaddingRelative(inset, 0, inset, 0)
                    // Turning off clipping lets items and their spacing draw into that padding.
                    clipToPadding = false
                    clipChildren = false
                    // Set before the adapter is attached, because bindOrder fills
                    // recyclerAdapter.items directly.
                    recyclerAdapter = ItemAdapter(layout.itemSize)
                    layoutManager = WrapGridLayoutManager(context, layout.spanCount)
                    adapter = recyclerAdapter
                }

                addView(itemsView, LinearParams.Factory.createMatchWidthWrapHeight())

                totalsTable = OrderTableView(context, currencyManager, compact)
                addView(totalsTable, LinearParams.Factory.createMatchWidthWrapHeight())
            }
            addView(itemsLayout, MatchParentParams())
        }

        root.addView(scrollView, FrameParams.Factory.createMatchParent())

        val footer = ReorderFooter().apply {
            // The footer is shown only when compact is false.
            visibility = when (compact) {
                false -> View.VISIBLE
                else -> View.GONE
            }
        }
        // Bottom gravity makes the footer overlap the scroll view instead of pushing it up.
        root.addView(footer, FrameParams.Factory.createMatchWidthWrapHeight().apply {
            gravity = Gravity.BOTTOM
        })

        // Keep the last rows visible above the footer.
        footer.doOnLayout {
            // doOnLayout runs once, so a later change in the footer's height won't update this
            // padding.
            itemsLayout.updatePaddingRelative(bottom = it.height)
        }

        setContentView(root, false)
    }

    override fun showLoading() {
        showProgress(true)
    }

    /**
     * The grid and the totals table are rebuilt on each call, so binding again does not duplicate
     * rows.
     */
    fun bindOrder(
        order: OrderList.Order
    ) {
        val total = order.total
        itemsTable.bindOrder(order, onItemSelected)

        val list = order.items
        recyclerAdapter.items.clear()
        recyclerAdapter.items.addAll(list)
        // A full refresh, because the whole list was replaced.
        recyclerAdapter.notifyDataSetChanged()

        // Clearing the totals table first stops rows from stacking up when bindOrder is called
        // again.
        totalsTable.removeAllViews()
        totalsTable.addDivider()
        OrderTableView.addRow(
            totalsTable,
            localized("Sub Total"),
            "${totalsTable.currencyManager.currencySymbol()}${NumberFormats.formatPrice(total.subTotal)}",
            0,
            6,
            54
        )
        val deliveryCharge = total.deliveryCharge
        // A null or 0.0 delivery charge gets no row; 2.5 gives a row of the currency symbol
        // followed by the formatted price.
        if (deliveryCharge != null && deliveryCharge != 0.0) {
            OrderTableView.addRow(
                totalsTable,
                localized("Delivery Charge"),
                "${totalsTable.currencyManager.currencySymbol()}${NumberFormats.formatPrice(deliveryCharge)}",
                0,
                6,
                54
            )
        }
        // additionalCharge is non-nullable here, so only a zero value skips its row.
        if (total.additionalCharge != 0.0) {
            OrderTableView.addRow(
                totalsTable,
                localized(""),
                "${totalsTable.currencyManager.currencySymbol()}${NumberFormats.formatPrice(total.additionalCharge)}",
                0,
                6,
                54
            )
        }
        val discount = total.discount
        // The discount is formatted as stored, with no sign added here.
        if (discount != null && discount != 0.0) {
            OrderTableView.addRow(
                totalsTable,
                localized("Discount"),
                "${totalsTable.currencyManager.currencySymbol()}${NumberFormats.formatPrice(discount)}",
                0,
                6,
                54
            )
        }

        // The second divider sets the grand total apart from the rows above it.
        totalsTable.addDivider()
        val grandTotalLabel = localized("Grand Total")
        val color = ColorPalette.gray1
        val titleColor = color.resolve(totalsTable.context)
        val typography = Typography.B16
        val currency = totalsTable.currencyManager.currencySymbol()
        val grandTotal = total.grandTotal
        // For example, a grandTotal of null with a totalAmount of 40.0 shows the formatted 40.0.
        val totalAmount = total.totalAmount
        // Falls back to the plain total, then to zero, when no grand total is set.
        val amount = if (grandTotal != null) {
            NumberFormats.formatPrice(grandTotal)
        } else if (totalAmount != null) {
            NumberFormats.formatPrice(totalAmount)
        } else {
            "0"
        }
        // The label and the amount share one colour and one typography.
        totalsTable.addStyledRow(
            grandTotalLabel,
            titleColor,
            typography,
            "$currency$amount",
            color.resolve(totalsTable.context),
            typography,
            6
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is set only while attached, so offsets are recorded only then; y is the new
        // vertical scroll position.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, y, _, _ -> positionsState = y })
    }

    override fun onDetachedFromWindow() {
        // The typed null selects the NestedScrollView overload over View's, and removes the
        // listener before detaching.
        scrollView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        super.onDetachedFromWindow()
    }

    /**
     * An inner class, so its button can reach the enclosing OrderDetailView.
     */
    inner class ReorderFooter : CardLayout(context) {
        var reorderButton: AnimatedButton.PrimaryButton

        init {
            // Being clickable makes the footer take taps that would otherwise reach the scroll
            // content beneath it.
            isClickable = true

            reorderButton = AnimatedButton.PrimaryButton(context).apply {
                text = localized("Reorder")
                setOnClickListener(ButtonClickListener(this@OrderDetailView))
            }
            addView(reorderButton, LinearParams.Factory.createMatchWidthWrapHeight())
        }
    }
}
