/*
 * Calls the callback with a fixed value when an animation ends and ignores start, repeat and
 * cancel events.
 */
package uihelpers

import android.animation.Animator

class AnimatorEndListener(val value: Int, val callback: (Int) -> Unit) : Animator.AnimatorListener {
    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAnimationStart(animator: Animator) {}

    /**
     * Android also calls onAnimationEnd after cancel(), so the callback runs for cancelled
     * animations too.
     */
    override fun onAnimationEnd(animator: Animator) {
        callback(value)
    }

}
