package splashscreen

import android.animation.Animator

/**
 * Tells the splash root when its animation has ended.
 */
class SplashAnimationListener(private val root: SplashRootView) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        root.onFinished()
    }

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
