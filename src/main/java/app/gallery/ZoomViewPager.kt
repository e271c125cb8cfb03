/*
 * A ViewPager whose page swipes give way to zoomed images and to multi-touch gestures. canScroll
 * lets a ZoomImageView claim a horizontal drag while the image can still pan that way.
 * Multi-pointer events are not intercepted. Any change of scroll state posts an animation that
 * takes every zoomed child back from a scale other than 1.
 */
package app.gallery

import android.content.Context
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import zoom2.ZoomImageView

class ZoomViewPager(context: Context) : ViewPager(context) {

    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int) =
        if (v is ZoomImageView) {
            // dx is negated because a drag to the right (dx > 0) needs the image to scroll toward
            // its left edge, which canScrollHorizontally tests with a negative direction.
            checkV && v.canScrollHorizontally(-dx)
        } else super.canScroll(v, checkV, dx, x, y)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // A gesture with several pointers is left to the child, so a pinch reaches the
        // image.
        if (ev.pointerCount > 1 && (ev.actionMasked == MotionEvent.ACTION_POINTER_DOWN || ev.actionMasked == MotionEvent.ACTION_MOVE)) return false
        return super.onInterceptTouchEvent(ev)
    }

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                // Zoomed pages are animated back to their unzoomed state.
                children.forEach { v ->
                    if (v is ZoomImageView) {
                        if (v.scale != 1f) {
                            v.postOnAnimation(v.ZoomAnimation(PointF(0.5f, 0.5f)))
                        }
                    }
                }
            }
        })
    }
}
