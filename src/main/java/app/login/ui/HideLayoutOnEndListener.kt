/*
 * Hides the given layout with GONE when its animator ends, so it stops taking space; the other
 * three callbacks do nothing.
 */
package app.login.ui

import android.animation.Animator
import android.view.View
import android.widget.FrameLayout

class HideLayoutOnEndListener(
    layout: FrameLayout
) : Animator.AnimatorListener {
    private val layout: View = layout

    override fun onAnimationEnd(animator: Animator) {
        layout.visibility = View.GONE
    }

    /**
     * A cancelled Animator still calls onAnimationEnd afterwards, so the layout is hidden on
     * cancel too.
     */
    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }
}
