/*
 * Hides a layout when its animator ends, first starting a ChangeBounds transition on the dialog's
 * container so the remaining views animate into the freed space.
 */
package app.login.ui

import android.animation.Animator
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.View
import android.widget.FrameLayout

import com.gardavan.app.presentation.ui.screen.login.LoginBottomSheetDialogView

class HideLayoutWithTransitionListener(
    private val dialogView: LoginBottomSheetDialogView,
    layout: FrameLayout
) : Animator.AnimatorListener {
    private val layout: View = layout

    override fun onAnimationEnd(animator: Animator) {
        // The transition must begin before the visibility change so the old bounds are captured;
        // reversed, the container would snap without animating.
        TransitionManager.beginDelayedTransition(
            dialogView.container,
            ChangeBounds()
        )
        layout.visibility = View.GONE
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }
}
