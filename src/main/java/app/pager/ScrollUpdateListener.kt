package app.pager

import android.animation.ValueAnimator
import androidx.viewpager2.widget.ViewPager2
import kotlin.jvm.internal.Ref

/** Feeds each animation step to the pager's fake drag; sign is -1 left to right, 1 right to left. */
class ScrollUpdateListener(
	val previousValue: Ref.IntRef,
	val pager: ViewPager2,
	val sign: Int
) : ValueAnimator.AnimatorUpdateListener {
	override fun onAnimationUpdate(animation: ValueAnimator) {
		val value = animation.animatedValue as Int
		if (pager.isFakeDragging) pager.fakeDragBy(sign * (value - previousValue.element).toFloat())
		previousValue.element = value
	}
}
