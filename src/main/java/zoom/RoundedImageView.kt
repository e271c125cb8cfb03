package zoom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose corners are rounded, each with its own radius (top left, top right, bottom
 * right, bottom left), by clipping the drawing.
 */
open class RoundedImageView(
    context: Context,
    topLeft: Float,
    topRight: Float,
    bottomRight: Float,
    bottomLeft: Float
) : AppCompatImageView(context) {

    private val radii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
    private val clipPath = Path()
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
    }
}
