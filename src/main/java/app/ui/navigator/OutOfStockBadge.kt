/*
 * A small rounded, red-tinted text badge with a localized out-of-stock label, created hidden so
 * the caller must make it visible. Its corner radius is half the configured product cell radius,
 * for example 7 when the fallback of 14 applies.
 */
package app.ui.navigator

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.localized
import drawable.BackgroundBuilder
import app.ext.dp
import app.ext.textColor
import com.gardavan.app.presentation.view.Typography
import style.ColorPalette
import style.DimensionResolver
import app.ext.applyTypography

class OutOfStockBadge(context: Context) : CaptionTextView(context) {
    init {
        val builder = BackgroundBuilder(context).apply {
            cornerRadius = DimensionResolver.getDp("CellViews.Product.radius", 14) / 2
            fillColor = ColorPalette.redFaded
        }
        background = builder.build()
        text = localized("Out of Stock")
        visibility = View.GONE
        textAlignment = TEXT_ALIGNMENT_CENTER
        gravity = Gravity.CENTER_VERTICAL
        setPadding(5.dp, 2.dp, 5.dp, 2.dp)
        textColor = ColorPalette.subtitle
        applyTypography(Typography.B12)
    }
}
