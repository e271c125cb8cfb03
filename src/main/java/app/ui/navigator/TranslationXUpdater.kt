/*
 * Animation listener that moves the owner's text view horizontally on every frame.
 */
package app.ui.navigator

import android.animation.ValueAnimator

class TranslationXUpdater(
    private val owner: HintSpinnerView
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The cast needs a Float-valued animator.
        owner.textView.translationX = animator.animatedValue as Float
    }
}
