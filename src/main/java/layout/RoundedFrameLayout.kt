/*
 * Clips a FrameLayout's children to a rectangle with rounded top corners and square bottom
 * corners. onSizeChanged rebuilds the clip path for each new size, and dispatchDraw applies it
 * around the children's drawing.
 */
package layout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.widget.FrameLayout

@SuppressLint("ViewConstructor")
class RoundedFrameLayout(context: Context, topLeftRadius: Float, topRightRadius: Float) : FrameLayout(context) {

    constructor(context: Context, topLeftRadius: Int, topRightRadius: Int) : this(context, topLeftRadius.toFloat(), topRightRadius.toFloat())

    private val clipPath = Path()

    private var topLeftRadius: Float = topLeftRadius
    private var topRightRadius: Float = topRightRadius
    private var bottomRightRadius: Float = 0f
    private var bottomLeftRadius: Float = 0f

    override fun dispatchDraw(canvas: Canvas) {
        // Saving and restoring the canvas keeps the clip from reaching anything drawn after the
        // children.
        val save: Int = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val roundRectF = RectF()
        clipPath.reset()
        roundRectF.set(0f, 0f, w.toFloat(), h.toFloat())
        // Path.addRoundRect reads an x and y radius pair for each corner, clockwise from the top
        // left. With w=200, h=100 and top radii of 16, only the two top corners get 16 px arcs.
        val radii = floatArrayOf(
            topLeftRadius,
            topLeftRadius,
            topRightRadius,
            topRightRadius,
            bottomRightRadius,
            bottomRightRadius,
            bottomLeftRadius,
            bottomLeftRadius
        )
        clipPath.addRoundRect(roundRectF, radii, Path.Direction.CW)
        clipPath.close()
    }
}
