/*
 * Sets the dialog view's currentPage to 1 when the animator ends; the matching show listener sets
 * 2, so the page value changes only after the animation finishes.
 */
package app.login.ui

import android.animation.Animator

import com.gardavan.app.presentation.ui.screen.login.LoginBottomSheetDialogView

class HideSheetOnEndListener (
    private val dialogView: LoginBottomSheetDialogView
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator) {
        dialogView.currentPage = 1
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }
}
