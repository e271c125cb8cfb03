package zoom2

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that fits its view and can be pinched up to maxZoom and panned while zoomed; the
 * gallery pager turns the page once a zoomed image reaches its edge.
 */
class ZoomImageView(context: Context) : AppCompatImageView(context) {

    private var zoomEnabled = true
    private var maxZoom = 3f
    private val zoomMatrix = Matrix()
    private var panDirection = 0

    /** 1 when the image is shown fitted, more while zoomed. */
    var scale = 1f
        private set

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val target = (scale * detector.scaleFactor).coerceIn(1f, maxZoom)
            val factor = target / scale
            scale = target
            zoomMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            applyMatrix()
            return true
        }
    })

    private val panDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            if (scale == 1f) return false
            if (dx != 0f) panDirection = if (dx > 0f) 1 else -1
            zoomMatrix.postTranslate(-dx, -dy)
            applyMatrix()
            return true
        }
    })

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    fun setZoomEnabled(enabled: Boolean) {
        zoomEnabled = enabled
    }

    fun setMaxZoom(max: Float) {
        maxZoom = max
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!zoomEnabled) return super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) panDirection = 0
        scaleDetector.onTouchEvent(event)
        panDetector.onTouchEvent(event)
        if (scale > 1f) parent?.requestDisallowInterceptTouchEvent(
            if (panDirection == 0) canScrollHorizontally(1) || canScrollHorizontally(-1) else canScrollHorizontally(panDirection)
        )
        return true
    }

    /** Whether a zoomed image can still pan in direction (negative: towards its left edge). */
    override fun canScrollHorizontally(direction: Int): Boolean {
        if (scale == 1f) return false
        val bounds = zoomedBounds()
        return if (direction < 0) bounds.left < 0f else bounds.right > width
    }

    private fun zoomedBounds(): RectF = RectF(0f, 0f, width.toFloat(), height.toFloat()).also { zoomMatrix.mapRect(it) }

    /** Keeps the zoomed image over the whole view: no gap opens at an edge while panning. */
    private fun applyMatrix() {
        val bounds = zoomedBounds()
        val dx = when { bounds.left > 0f -> -bounds.left; bounds.right < width -> width - bounds.right; else -> 0f }
        val dy = when { bounds.top > 0f -> -bounds.top; bounds.bottom < height -> height - bounds.bottom; else -> 0f }
        zoomMatrix.postTranslate(dx, dy)
        animationMatrix = Matrix(zoomMatrix)
    }

    /**
     * Steps the zoom back to 1 around focus (fractions of the view's size), one frame per run.
     */
    inner class ZoomAnimation(private val focus: PointF) : Runnable {
        override fun run() {
            val target = if (scale - 1f < 0.05f) 1f else 1f + (scale - 1f) * 0.7f
            val factor = target / scale
            scale = target
            zoomMatrix.postScale(factor, factor, focus.x * width, focus.y * height)
            if (scale == 1f) zoomMatrix.reset()
            applyMatrix()
            if (scale != 1f) postOnAnimation(this)
        }
    }
}
