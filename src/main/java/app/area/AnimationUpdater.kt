/*
 * Copies each animated frame value into the owning view's currentOffset and redraws it.
 */
package app.area

import android.animation.ValueAnimator

internal class AnimationUpdater(val owner: AlphabetIndexView) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        owner.currentOffset = (valueAnimator.animatedValue as Int)
        owner.invalidate()
    }
}
