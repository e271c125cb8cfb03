/*
 * Ties a ViewPager2 fake drag to an animator. The drag begins when the animation starts and ends
 * when it ends, while cancel and repeat do nothing.
 */
package app.pager

import android.animation.Animator
import androidx.viewpager2.widget.ViewPager2

class FakeDragListener(val pager: ViewPager2): Animator.AnimatorListener {

	override fun onAnimationStart(animation: Animator) {
		pager.beginFakeDrag()
	}

	override fun onAnimationEnd(animation: Animator) {
		pager.endFakeDrag()
	}

	override fun onAnimationCancel(animation: Animator) {
	}

	override fun onAnimationRepeat(animation: Animator) {
	}
}
