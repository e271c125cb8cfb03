package animator

import android.animation.ValueAnimator

/** Colour animations: each frame's ARGB value between the two colours goes to onUpdate. */
object ColorAnimators {
    fun create(fromColor: Int, toColor: Int, onUpdate: (Int) -> Unit): ValueAnimator =
        ValueAnimator.ofArgb(fromColor, toColor).apply {
            addUpdateListener { onUpdate(it.animatedValue as Int) }
        }
}
