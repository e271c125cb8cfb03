package app.ui.home

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import ui.animation.PulseAnimator

/**
 * Shrinks the view while it is pressed and lets it grow back on release; the touch is not
 * consumed, so clicks still reach the view.
 */
class PulseTouchListener(private val animator: PulseAnimator) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> animator.startShrink()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> animator.startGrow()
        }
        return false
    }
}
