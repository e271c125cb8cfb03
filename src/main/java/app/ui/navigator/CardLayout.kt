package app.ui.navigator

import android.content.Context
import android.widget.LinearLayout
import app.support.AndroidHelpers
import app.ui.outline.ScaledRoundOutline
import drawable.BackgroundBuilder
import style.ColorPalette

/*
 * Provides a layout that mimics a card with styled background and rounded outline.
 * Useful for creating UI elements that require a layout with shadow, padding, and custom outline shapes.
 *
 * Background: Sets a solid color background with rounded top corners.
 * Elevation: Sets the elevation of the card to provide a shadow effect.
 * OutlineProvider: Applies a custom outline shape with rounded corners, a scaled height and an upward offset.
 * Padding: Adds padding around the content of the card.
 * ClipToPadding: Lets the content draw outside the padding area.
 */

open class CardLayout(context: Context) : LinearLayout(context) {
    init {
        val cornerRadius = AndroidHelpers.dpToPx(15)
        orientation = LinearLayout.HORIZONTAL

        background = BackgroundBuilder(context).apply {
            setFillColor(ColorPalette.background)
            // Only the top corners are rounded.
            setCornerRadii(cornerRadius, cornerRadius, 0, 0)
        }.build()

        val padding = AndroidHelpers.dpToPx(20)
        setPadding(padding, padding, padding, padding)
        clipToPadding = false
        // The content is not clipped to the smaller outline below.
        clipToOutline = false
        elevation = AndroidHelpers.dpToPx(10).toFloat()
        // The outline only shapes the shadow. Example: height 200 gives 170, 15 inset at top and
        // bottom, then shifted up 10dp so the shadow sits mostly at the top.
        outlineProvider = ScaledRoundOutline(
            radius = cornerRadius.toFloat(),
            widthScale = 1f,
            heightScale = 0.85f,
            verticalOffset = -AndroidHelpers.dpToPx(10)
        )
    }
}
