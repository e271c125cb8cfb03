/*
 * Forwards every ValueAnimator update to a callback as an Int, and the cast fails unless the
 * animator produces Int values.
 */
package uihelpers

import android.animation.ValueAnimator

internal class AnimatorColorListener(private val animateColor: (Int) -> Unit) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        animateColor.invoke(animator.animatedValue as Int)
    }

}
