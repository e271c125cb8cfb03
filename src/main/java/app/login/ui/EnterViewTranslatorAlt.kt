/*
 * Moves the wrapped layout horizontally by writing each frame's animated value into translationX;
 * non-Float animator values fail the cast.
 */
package app.login.ui

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout

class EnterViewTranslatorAlt(
    enterView: FrameLayout
) : ValueAnimator.AnimatorUpdateListener {
    private val enterView: View = enterView

    override fun onAnimationUpdate(animator: ValueAnimator) {
        enterView.translationX = animator.animatedValue as Float
    }
}
