/*
 * Clips an image view to a rounded rectangle on each draw, with a separate radius for each corner.
 */
package zoom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import androidx.appcompat.widget.AppCompatImageView

/** An image view whose corners (top-left, top-right, bottom-right, bottom-left) are cut round. */
open class RoundedImageView(
    context: Context,
    topLeft: Float,
    topRight: Float,
    bottomRight: Float,
    bottomLeft: Float
) : AppCompatImageView(context) {

    /**
     * Path.addRoundRect takes x and y radius pairs clockwise from top-left, so each corner's
     * radius is repeated for a circular arc.
     */
    private val radii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
    private val clip = Path()

    override fun onDraw(canvas: Canvas) {
        clip.reset()
        clip.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radii, Path.Direction.CW)
        canvas.clipPath(clip)
        super.onDraw(canvas)
    }
}
