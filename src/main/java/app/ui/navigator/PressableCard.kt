/*
 * A CardView that starts a shrink pulse on touch-down and a grow pulse on release or cancel,
 * through a PulseAnimator bound to the card. Touch handling and its result stay with CardView.
 */
package app.ui.navigator

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import androidx.cardview.widget.CardView
import ui.animation.PulseAnimator

class PressableCard(context: Context) : CardView(context, null) {
    private val pressDetector = PulseAnimator(this)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> pressDetector.startShrink()
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> pressDetector.startGrow()
        }
        return super.onTouchEvent(event)
    }
}
