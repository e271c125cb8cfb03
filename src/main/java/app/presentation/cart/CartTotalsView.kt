/*
 * Builds the cart summary panel: a 6dp gray strip on top, then a padded column with a subtotal
 * row, a hidden discount row, a divider and a bold grand-total row. Each row is a PriceView that
 * shares the same ResourceLookup. After construction, setTotals is the only entry point: it writes
 * all three price texts from one Total and decides whether the discount row is visible. A null
 * Total blanks every amount and hides the discount.
 */
package app.presentation.cart

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import app.ext.applyBackgroundColor
import app.ext.formatThreeDecimals
import app.ext.setMarginsEdges
import app.labels.ResourceLookup
import app.ui.home.LayoutSpecs
import com.gardavan.app.core.entity.Total
import com.gardavan.app.presentation.view.Typography
import layout.LinearParams
import style.ColorPalette
import style.DimensionResolver
import app.ext.dp

@SuppressLint("ViewConstructor")
class CartTotalsView(context: Context, currencyManager: ResourceLookup) : LinearLayout(context) {

    private val subTotalView: PriceView
    private val grandTotalView: PriceView
    private val discountView: PriceView

    init {
        orientation = VERTICAL
        clipToPadding = false
        isClickable = true
        setPadding(0, 0, 0, 0)
        this.applyBackgroundColor(ColorPalette.background)

        View(context).apply {
            this.applyBackgroundColor(ColorPalette.gray5)
            addView(this, LinearParams(ViewGroup.LayoutParams.MATCH_PARENT, 6.dp).apply {
                // The strip's margins are minus half the wide item spec's horizontal margin on
                // each side, so a horizontal margin of 16 gives -8 left and right, which makes the
                // strip wider than the column it sits in.
                setMarginsEdges((-LayoutSpecs.ItemSpecs.wideItemSpec.horizontalMargin / 2), 0, (-LayoutSpecs.ItemSpecs.wideItemSpec.horizontalMargin / 2), 0)
            })
        }
        val layout = LinearLayout(context).apply {
            orientation = VERTICAL
            setPadding(DimensionResolver.DimensionDefaults.baseDp(), DimensionResolver.DimensionDefaults.baseDp() / 2,
                    DimensionResolver.DimensionDefaults.baseDp(), DimensionResolver.DimensionDefaults.baseDp() / 2)
        }

        subTotalView = PriceView(context, currencyManager).apply {
            titleText = (localized("Sub Total") + ":")
            textColor = ColorPalette.gray3
        }
        layout.addView(subTotalView, LinearParams.Factory.createMatchWidthWrapHeight())

        discountView = PriceView(context, currencyManager).apply {
            // Starts hidden; only setTotals can reveal it, once a non-zero discount arrives.
            visibility = View.GONE
            titleText = (localized("Discount") + ":")
            textColor = ColorPalette.gray3
        }
        // The bottom margin on the discount row keeps the divider one base spacing unit below it,
        // even while the row is gone.
        layout.addView(discountView, LinearParams.Factory.createMatchWidthWrapHeight().apply {
            setMarginsEdges(0, 0, 0, DimensionResolver.DimensionDefaults.baseDp())
        })

        View(context).apply {
            this.applyBackgroundColor(ColorPalette.gray5)
            layout.addView(this, LinearParams.divider())
        }

        grandTotalView = PriceView(context, currencyManager).apply {
            titleText = (localized("Grand Total") + ":")
            typography = Typography.B16
        }
        layout.addView(grandTotalView, LinearParams.Factory.createMatchWidthWrapHeight().apply {
            setMarginsEdges(0, DimensionResolver.DimensionDefaults.baseDp(), 0, DimensionResolver.DimensionDefaults.baseDp())
        })

        addView(layout, LinearParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    @SuppressLint("SetTextI18n")
    fun setTotals(total: Total?) {
        // The safe calls plus orEmpty leave the text blank when either the Total or its
        // grandTotalInclTax is null, so no stale amount stays visible.
        grandTotalView.priceText = total?.grandTotalInclTax?.formatThreeDecimals().orEmpty()
        subTotalView.priceText = total?.let { it.subtotalInclTax.formatThreeDecimals() }.orEmpty()
        discountView.priceText = total?.discount?.formatThreeDecimals().orEmpty()
        // The discount text is written before this check, but the row only shows for a non-null,
        // non-zero discount: 5.0 shows it, while 0.0 or null hides it.
        discountView.visibility = if (total != null && total.discount != null && total.discount!= .0) View.VISIBLE else View.GONE
    }
}
