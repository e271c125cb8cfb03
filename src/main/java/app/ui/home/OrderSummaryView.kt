/*
 * Renders one order as a rounded vertical card of five text lines: order ID, date, ship-to name,
 * total, and a status whose value is colored by its state. Init builds the views in that display
 * order. bind fills them through one private setter per field, so the order of the setter calls
 * does not affect the layout. Touch handling shrinks the whole card on press and grows it back on
 * release or cancel, then passes the event to the default handling. The total line uses the label
 * from the ResourceLookup passed in.
 */
package app.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import ui.animation.PulseAnimator
import com.gardavan.app.core.entity.Address
import com.gardavan.app.core.entity.OrderList
import com.gardavan.app.core.entity.Total
import com.gardavan.app.presentation.view.Typography
import drawable.BackgroundBuilder
import app.ext.applyTypography
import app.ext.formatThreeDecimals
import app.ext.setMarginsEdges
import app.ext.setSingleLineEllipsis as singleLineEllipsis
import app.ext.textColor
import app.ui.navigator.CaptionTextView
import app.labels.ResourceLookup
import layout.LinearParams
import style.ColorPalette
import style.DimensionResolver
import app.ext.dpToPx

@SuppressLint("ViewConstructor")
class OrderSummaryView(
    context: Context, 
    currencyManager: ResourceLookup
) : LinearLayout(context) {

    private val currencyManager: ResourceLookup
    private val orderIdText: CaptionTextView
    private val dateText: CaptionTextView
    private val statusText: CaptionTextView
    private val shipToText: CaptionTextView
    private val orderTotalText: CaptionTextView
    private val pressFeedback: PulseAnimator

    /**
     * Later events of a gesture reach this method only if super claims ACTION_DOWN, as it does for
     * a clickable view. The grow step depends on that.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> pressFeedback.startShrink()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> pressFeedback.startGrow()
        }
        return super.onTouchEvent(event)
    }

    @SuppressLint("")
    private fun setDateText(orderDate: String) {
        dateText.text = localized("Date") + ": " + orderDate
    }

    @SuppressLint("") private fun setOrderIdText(orderId: String) {
        orderIdText.text = localized("Order ID") + ": " + orderId
    }

    /**
     * If grandTotalInclTax is null, the line ends with the currency label and a trailing space,
     * because the amount becomes an empty string.
     */
    @SuppressLint("") private fun setOrderTotal(
        total: Total
    ) = orderTotalText.setText(localized("Order Total") + ": " + currencyManager.label + " " + total.grandTotalInclTax?.formatThreeDecimals().orEmpty())

    @SuppressLint("") private fun setShipToText(shippingAddress: Address.Item) {
        shipToText.text = localized("Ship to") + ": " + shippingAddress.name
    }

    /**
     * Only the part after the label is colored. Canceled and Closed are red, Complete is green,
     * and any other status uses the subtitle color.
     */
    @SuppressLint("") private fun setStatusText(orderStatus: OrderList.Order.Status) {
        val statusLabel = localized("Status")
        val fullText = statusLabel + " " + orderStatus.text
        val spannableText = SpannableString(fullText)
        val color = when (orderStatus) {
            is OrderList.Order.Status.Canceled, is OrderList.Order.Status.Closed -> ColorPalette.red
            is OrderList.Order.Status.Complete -> ColorPalette.green
            else -> ColorPalette.subtitle
        }
        // The +1 skips the space after the label. For example, "Status Complete" gives startIndex
        // 7, so the span covers just "Complete". The index follows the length of the localized
        // label.
        val startIndex = statusLabel.length + 1
        val endIndex = spannableText.length
        spannableText.setSpan(ForegroundColorSpan(color.resolve(context)), startIndex, endIndex, 0)
        statusText.text = spannableText
    }

    /**
     * Every field is overwritten on each call, so a rebound card keeps nothing from the previous
     * order.
     */
    fun bind(orderData: OrderList.Order) {
        setOrderIdText(orderData.trackId)
        setDateText(orderData.date)
        setStatusText(orderData.status)
        setShipToText(orderData.shippingAddress)
        setOrderTotal(orderData.total)
    }

    /**
     * The value lines share bold 14 type in the subtitle color and stay on one line, cut off with
     * an ellipsis when too long. Each gets its own generated view ID.
     */
    private fun createValueText(): CaptionTextView {
        return CaptionTextView(context).apply {
            id = generateViewId()
            applyTypography(Typography.B14)
            textColor = ColorPalette.subtitle
            singleLineEllipsis()
        }
    }

    init {
        this.currencyManager = currencyManager
        val horizontalSpacing = dpToPx(20)
        // The date line uses the 20dp horizontal spacing as its top margin, while ship-to, total
        // and status use this 10dp value.
        val verticalSpacing = dpToPx(20) / 2
        pressFeedback = PulseAnimator(this)
        // The corner radius comes from the "General.cornerRadius" dimension, with 9 as the
        // fallback. The fill is transparent.
        background = BackgroundBuilder(context)
            .apply { setCornerRadius(DimensionResolver.getResourceDimension("General.cornerRadius", 9)) }
            .apply { setFillColor(ColorPalette.transparent) }
            .build()
        elevation = dpToPx(10).toFloat()
        setPaddingRelative(horizontalSpacing, 0, horizontalSpacing, 0)
        orientation = VERTICAL
        gravity = Gravity.CENTER
        orderIdText = CaptionTextView(context).apply {
            id = generateViewId()
            applyTypography(Typography.B16)
            textColor = ColorPalette.gray1
        }
        addView(
            orderIdText, LinearParams.createMatchWidthWrapHeight()
        )

        dateText = createValueText()
        addView(
            dateText, LinearParams.createMatchWidthWrapHeight().setMarginsEdges(
                top = horizontalSpacing
            )
        )

        shipToText = createValueText()
        addView(
            shipToText, LinearParams.createMatchWidthWrapHeight().setMarginsEdges(
                top = verticalSpacing
            )
        )

        orderTotalText = createValueText()
        addView(
            orderTotalText, LinearParams.createMatchWidthWrapHeight().setMarginsEdges(
                top = verticalSpacing
            )
        )

        statusText = createValueText()
        addView(
            statusText, LinearParams.createMatchWidthWrapHeight().setMarginsEdges(
                top = verticalSpacing
            )
        )
    }
}
