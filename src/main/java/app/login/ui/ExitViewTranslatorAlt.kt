/*
 * Moves the wrapped layout horizontally by writing each frame's animated value into translationX;
 * non-Float animator values fail the cast.
 */
package app.login.ui

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout

class ExitViewTranslatorAlt(
    exitView: FrameLayout
) : ValueAnimator.AnimatorUpdateListener {
    private val exitView: View = exitView

    override fun onAnimationUpdate(animator: ValueAnimator) {
        exitView.translationX = animator.animatedValue as Float
    }
}
