/*
 * An end listener that sets an ExpandableTabView's text alpha to the target when an animation
 * finishes, hiding the text only when that target is 0. Cancelling an Animator also delivers
 * onAnimationEnd, so the same snap happens on cancel.
 */
package app.ui.navigator

import android.animation.Animator
import android.view.View
import com.gardavan.app.presentation.view.FormFields.ExpandableTabView

class TextFadeListener(
    private val view: ExpandableTabView,
    private val targetAlpha: Float
) : Animator.AnimatorListener {
    
    override fun onAnimationEnd(animation: Animator) {
        view.textView.alpha = targetAlpha
        view.textView.visibility = if (view.textView.alpha == 0f) View.GONE else View.VISIBLE
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
