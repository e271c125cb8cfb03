/*
 * Adds pinch-to-zoom to a view. When a second finger lands, the view is drawn into a bitmap and
 * the copy is laid over the container with a backdrop, while the original is hidden. A three-step
 * state driven by startZoom on finger down and resetZoom on lift or cancel decides when zooming
 * begins. While zooming, ScaleGestureDetector sets the copy's scale and backdrop shade, and
 * midpoint drift moves the copy. On release the copy animates back, or resets at once, and
 * ResetRunnable removes the overlays and restores the view.
 */
package zoom

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.Interpolator
import android.widget.ImageView

internal class ZoomTouchListener(
    private val view: View,
    private val container: ViewGroup,
    private val interpolator: Interpolator
) : View.OnTouchListener {

    /**
     * Holds one of the STATE_* constants and starts at STATE_TOUCHING.
     */
    private var state = 0
    /**
     * While true, onTouch consumes every event without handling it.
     */
    private var isAnimating = false
    /**
     * Set on finger down and cleared by any move, so only a down then up with no move in between
     * fires performClick.
     */
    private var isClickPending = false
    private var backdrop: View? = null
    private var zoomedImage: ImageView? = null
    private var scale = 1f
    /**
     * One runnable is shared as the animation's end action and as the direct reset path.
     */
    private val resetAction = ResetRunnable()
    var animateReset = true
    private var midPoint = PointF()
    /**
     * Pinch centre when zooming began; midPoint tracks the current one.
     */
    private var startMidPoint = PointF()
    /**
     * The view's window coordinates when zooming began, and the target of the return animation.
     */
    private var imagePosition = Point()
    private val scaleDetector = ScaleGestureDetector(view.context, object : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The scale is multiplicative: 2 × 1.5 gives 3, and 4 × 1.5 gives 6, which is clamped
            // to 5.
            scale *= detector.scaleFactor
            scale = scale.coerceAtMost(MAX_SCALE)
            scale = scale.coerceAtLeast(MIN_SCALE)
            zoomedImage?.scaleX = scale
            zoomedImage?.scaleY = scale

            // Darken the backdrop as the zoom grows, capped at MAX_BACKGROUND_ALPHA
            val alpha = (scale - 1) / (MAX_SCALE - 1) * SCALE_TO_BACKGROUND_RATIO
            // At scale 2, (1/4)·2 = 0.5 gives alpha 127. At scale 3, 1.0 is capped at 0.75, giving
            // alpha 191.
            val backgroundColor = Color.argb((alpha.coerceAtMost(MAX_BACKGROUND_ALPHA) * 255).toInt(), 0, 0, 0)
            backdrop?.setBackgroundColor(backgroundColor)
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            // Returning false while no copy exists makes the detector ignore pinches before
            // zooming starts.
            return zoomedImage != null
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            // Only the stored factor goes back to 1; the copy's own scale is restored by the
            // reset.
            scale = MIN_SCALE
        }
    })

    var onTapListener: ((View) -> Unit)? = null
    private val gestureDetector = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onTapListener?.invoke(view)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            return true
        }

        override fun onLongPress(e: MotionEvent) {
        }
    })

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Events are still consumed (true), just not passed to the detectors or the state
        // handling.
        if (isAnimating || event.pointerCount > 2) {
            return true
        }

        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)

        // These are the masked MotionEvent codes: 0 down, 1 up, 2 move, 3 cancel, 5 pointer down,
        // 6 pointer up.
        when (event.action and 0xff) {
            0 -> {
                isClickPending = true
                // The first finger moves TOUCHING to ZOOM_STARTING, and the second finger (code 5)
                // reaches ZOOMING.
                startZoom(event)
            }
            1 -> {
                if (isClickPending) {
                    v.performClick()
                }
                resetZoom()
            }
            2 -> {
                isClickPending = false
                if (state == STATE_ZOOMING) {
                    setMidPoint(midPoint, event)
                    // Move the copy by how far the pinch midpoint travelled from its start
                    val dx = midPoint.x - startMidPoint.x + imagePosition.x
                    val dy = midPoint.y - startMidPoint.y + imagePosition.y
                    midPoint.set(dx, dy)
                    zoomedImage?.x = dx
                    zoomedImage?.y = dy
                }
            }
            // A cancel or any extra finger lifting ends the zoom just as a final up does.
            3, 6 -> resetZoom()
            5 -> startZoom(event)
        }
        return true
    }

    private fun setMidPoint(point: PointF, event: MotionEvent) {
        // With any other pointer count, point keeps its previous value.
        if (event.pointerCount == 2) {
            // Fingers at (100,200) and (300,400) give the midpoint (200,300).
            val x = event.getX(0) + event.getX(1)
            val y = event.getY(0) + event.getY(1)
            point.set(x / 2, y / 2)
        }
    }

    private fun startZoom(event: MotionEvent) {
        // Once ZOOMING, further calls change nothing until a reset.
        when (state) {
            STATE_TOUCHING -> {
                state = STATE_ZOOM_STARTING
            }
            STATE_ZOOM_STARTING -> {
                state = STATE_ZOOMING
                setMidPoint(startMidPoint, event)
                // Draw the view into a bitmap copy that is laid over the container at the same spot
                zoomedImage = ImageView(view.context).apply {
                    layoutParams = ViewGroup.LayoutParams(view.width, view.height)
                    // createBitmap rejects a zero width or height, so the view must already be
                    // laid out.
                    Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { bitmap ->
                        val canvas = Canvas(bitmap)
                        view.draw(canvas)
                        setImageBitmap(bitmap)
                    }
                }
                val location = IntArray(2)
                view.getLocationInWindow(location)
                imagePosition = Point(location[0], location[1])
                zoomedImage?.x = imagePosition.x.toFloat()
                zoomedImage?.y = imagePosition.y.toFloat()
                // The backdrop is added before the copy, so the copy draws on top of it.
                backdrop = backdrop ?: View(view.context).apply {
                    setBackgroundResource(0)
                    container.addView(this)
                }
                zoomedImage?.also { container.addView(it) }
                // Every ancestor is asked not to intercept, so scrolling parents cannot take over
                // the pinch.
                view.parent?.also { parent -> disallowInterceptRecursively(parent) }
                // INVISIBLE keeps the view's layout space while the copy stands in for it.
                view.visibility = View.INVISIBLE
            }
        }
    }

    private fun resetZoom() {
        when (state) {
            // One finger lifted before a second arrived, so this only falls back to TOUCHING.
            STATE_ZOOM_STARTING -> {
                state = STATE_TOUCHING
            }
            STATE_ZOOMING -> {
                // The copy animates back to its start position and scale 1. isAnimating blocks
                // touches until resetAction ends the animation.
                if (animateReset) {
                    isAnimating = true
                    zoomedImage?.animate()
                        ?.x(imagePosition.x.toFloat())
                        ?.y(imagePosition.y.toFloat())
                        ?.scaleX(1f)
                        ?.scaleY(1f)
                        ?.setInterpolator(interpolator)
                        ?.withEndAction(resetAction)
                        ?.start()
                } else {
                    resetAction.run()
                }
            }
        }
    }

    private inner class ResetRunnable : Runnable {

        override fun run() {
            // Removes both overlays, shows the original, and returns to TOUCHING, so the listener
            // is ready for the next gesture.
            zoomedImage?.also { container.removeView(it) }
            zoomedImage = null
            container.removeView(backdrop)
            backdrop = null
            view.visibility = View.VISIBLE
            isAnimating = false
            state = STATE_TOUCHING
        }
    }

    companion object {

        private const val MIN_SCALE = 1f
        private const val MAX_SCALE = 5f
        private const val MAX_BACKGROUND_ALPHA = .75f
        private const val SCALE_TO_BACKGROUND_RATIO = 2f
        private const val STATE_TOUCHING = 0
        private const val STATE_ZOOM_STARTING = 1
        private const val STATE_ZOOMING = 2

        /**
         * Recurses up the parent chain until a parent returns null.
         */
        private fun disallowInterceptRecursively(parent: ViewParent) {
            parent.requestDisallowInterceptTouchEvent(true)
            parent.parent?.also { disallowInterceptRecursively(it) }
        }
    }
}
