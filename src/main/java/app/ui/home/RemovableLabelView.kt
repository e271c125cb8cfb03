/*
 * Builds a horizontal pill-shaped label: a rounded tinted background holding bold text in color m3
 * and a small close icon to its right. Everything is set up in init, and callers set the text
 * through the public labelView.
 */
package app.ui.home

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import com.gardavan.app.presentation.view.Typography
import drawable.BackgroundBuilder
import app.ext.applyTypography
import app.ext.setMarginsEdges
import app.ext.textColor
import app.ui.navigator.CaptionTextView
import layout.FrameParams
import layout.LinearParams
import style.ColorPalette
import style.DimensionResolver
import app.ext.dpToPx
import zoom.ErrorIndicator

class RemovableLabelView(context: Context) : LinearLayout(context) {
    val labelView: CaptionTextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setPaddingRelative(0, dpToPx(4), 0, dpToPx(4))
        background = BackgroundBuilder(context).apply {
            // The pill's roundness comes from the "CellViews.SubCategory.cornerRadius" dimension,
            // with 30 as the fallback.
            setCornerRadius(DimensionResolver.getDp("CellViews.SubCategory.cornerRadius", 30))
            setFillColor(ColorPalette.tintFaded)
        }.build()
        labelView = CaptionTextView(context).apply {
            textAlignment = TEXT_ALIGNMENT_CENTER
            gravity = Gravity.CENTER_VERTICAL
            applyTypography(Typography.B14)
            textColor = ColorPalette.m3
        }
        // The text gets a 10dp start margin and a 4dp gap before the icon.
        addView(labelView, FrameParams.createWrapContent()
            .apply { setMarginsEdges(dpToPx(20) / 2, 0, dpToPx(4), 0) }
        )
        val removeImage = ErrorIndicator(context).apply {
            setColor(ColorPalette.m3)
            setIcon("close")
        }
        // The close icon is fixed at 15x15dp with a 10dp end margin, which balances the text's
        // 10dp start margin.
        addView(removeImage, LinearParams(dpToPx(15), dpToPx(15))
            .apply { setMarginsEdges(0, 0, dpToPx(20) / 2, 0) }
        )
    }
}
