/*
 * Animation listener that replaces the owner text view's layout params on every frame, keeping its
 * start margin and setting the top margin to the animated value.
 */
package app.ui.navigator

import android.animation.ValueAnimator
import androidx.core.view.marginStart
import layout.FrameParams
import app.ext.setMarginsEdges

class TopMarginUpdater(
    private val owner: HintSpinnerView
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        owner.textView.layoutParams = FrameParams.createWrapContent().apply {
            val hMargin = owner.textView.marginStart
            // The cast needs an Int-valued animator, and the end and bottom margins are reset to
            // 0.
            setMarginsEdges(hMargin, animator.animatedValue as Int, 0, 0)
        }
    }
}
