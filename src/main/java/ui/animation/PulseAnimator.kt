/*
 * Drives a pulse on one view with two prebuilt animator sets: shrink scales the view down by
 * scaleDelta and fades it to alpha, while grow overshoots past full size and settles at scale 1
 * and alpha 1. With the defaults, shrink goes to 0.97 scale and 0.8 alpha, and grow runs 0.97 →
 * 1.03 → 1. Each start method ends the other set first, so one set animates the view at a time.
 */
package ui.animation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

class PulseAnimator(
        view: View,
        scaleDelta: Float = 0.03f,
        alpha: Float = 0.8f
) {

    /**
     * Single-value ofFloat targets start from the property's current value when the set starts.
     */
    private val shrinkSet =
            AnimatorSet()
                    .apply {
                        playTogether(
                                ObjectAnimator.ofFloat(view, "scaleX", 1f - scaleDelta),
                                ObjectAnimator.ofFloat(view, "scaleY", 1f - scaleDelta),
                                ObjectAnimator.ofFloat(view, "alpha", alpha)
                        )
                    }

    private val growSet =
            AnimatorSet()
                    .apply {
                        playTogether(
                                ObjectAnimator.ofFloat(
                                        view,
                                        "scaleX",
                                        1f - scaleDelta,
                                        1f + scaleDelta,
                                        1f
                                ),
                                ObjectAnimator.ofFloat(
                                        view,
                                        "scaleY",
                                        1f - scaleDelta,
                                        1f + scaleDelta,
                                        1f
                                ),
                                ObjectAnimator.ofFloat(view, "alpha", alpha, 1f)
                        )
                    }

    fun startShrink() {
        // end() jumps the grow set to its final values, so shrinking starts from scale 1 and alpha
        // 1.
        growSet.end()
        shrinkSet.start()
    }

    fun startGrow() {
        shrinkSet.end()
        growSet.start()
    }
}
