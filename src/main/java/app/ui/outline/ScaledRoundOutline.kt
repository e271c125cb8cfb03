package app.ui.outline

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider

/*
 * Provides a ViewOutlineProvider that scales and positions a rounded rectangle outline based on a specified radius, width scale, height scale, and vertical offset.
 * Useful for customizing the outline shape of views, such as adjusting the size and position of rounded corners for UI components.
 *
 * Method getOutline(view, outline): Calculates the outline for the given view by scaling the original bounds based on the width and height scaling factors, adjusting for the vertical offset, and setting an outline using the specified radius.
 */

class ScaledRoundOutline(
    val radius: Float,
    var widthScale: Float,
    var heightScale: Float,
    var verticalOffset: Int
) : ViewOutlineProvider() {
    /**
     * Reused on every call. If the view or its background is null, copyBounds is skipped and the
     * previous bounds are scaled again.
     */
    val bounds = Rect()
    override fun getOutline(view: View?, outline: Outline?) {
        view?.background?.copyBounds(bounds)
        bounds.apply {
            val scaledWidth = width() * widthScale
            val scaledHeight = height() * heightScale
            // Half of the removed size goes on each side, so the shape stays centred. Example:
            // width 200, widthScale 0.9 gives a scaled width of 180 and a margin of 10 per side.
            val horizontalMargin = (width() - scaledWidth) / 2
            val verticalMargin = (height() - scaledHeight) / 2

            set(
                (left + horizontalMargin).toInt(),
                (top + verticalMargin).toInt(),
                (right - horizontalMargin).toInt(),
                (bottom - verticalMargin).toInt()
            )

            // Applied after scaling, so the shape moves without changing size. A negative value
            // moves it up.
            offset(0, verticalOffset)
        }
        outline?.setRoundRect(bounds, radius)
    }
}
