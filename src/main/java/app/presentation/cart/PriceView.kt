/*
 * Shows one row of a price summary: a caption on the left that takes the free width, and a price
 * on the right prefixed with the currency label. Styling assigned through textColor or typography
 * is applied to both text views at once. The text properties write straight into their views.
 */
package app.presentation.cart

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import app.ext.applyTextColor
import app.ext.applyTypography
import app.labels.ResourceLookup
import app.support.AndroidHelpers
import app.colors.ColorPair
import app.ui.navigator.CaptionTextView
import com.gardavan.app.presentation.view.Typography
import layout.LinearParams
import style.ColorPalette

@SuppressLint("ViewConstructor")
class PriceView(
    context: Context,
    val currencyManager: ResourceLookup
) : LinearLayout(context) {
    /**
     * Only assignments run this setter. The initial gray1 is never pushed to the views, which keep
     * their own default color until textColor is set.
     */
    var textColor: ColorPair = ColorPalette.gray1
        set(value) {
            field = value
            titleView.applyTextColor(value)
            priceView.applyTextColor(value)
        }
    var typography: Typography = Typography.R14
        set(value) {
            field = value
            titleView.applyTypography(value)
            priceView.applyTypography(value)
        }

    val titleView: CaptionTextView
    val priceView: CaptionTextView

    var titleText: String = ""
        set(value) {
            field = value
            titleView.text = value
        }

    var priceText: String = ""
        @SuppressLint("SetTextI18n")
        set(value) {
            field = value
            // The label is read from currencyManager on every assignment and joined with one
            // space, so a label "EUR" and a value "9.99" show "EUR 9.99".
            priceView.text = currencyManager.getLabel() + " " + value
        }

    init {
        orientation = HORIZONTAL
        minimumHeight = AndroidHelpers.dpToPx(35)

        titleView = CaptionTextView(context).apply {
            // typography already holds R14 here because property initializers run in declaration
            // order before the init block.
            this.applyTypography(typography)
        }
        addView(
            titleView,
            LinearParams.Factory.createWeightedWrapHeight().apply {
                gravity = Gravity.CENTER_VERTICAL
            }
        )

        priceView = CaptionTextView(context).apply {
            this.applyTypography(typography)
        }
        addView(
            priceView,
            LinearParams.Factory.createWrapContent().apply {
                gravity = Gravity.CENTER_VERTICAL
            }
        )
    }
}
