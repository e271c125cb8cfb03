/*
 * Advances a ViewPager2 automatically. start posts a ScrollTask on the main-looper handler after
 * five seconds, and AutoScrollPageListener pulls that post while paging is active. animateScrollTo
 * drives a fake drag with a ValueAnimator, whose start and end bracket the drag through
 * FakeDragListener.
 */
package app.pager

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.viewpager2.widget.ViewPager2
import app.language.LanguageManager
import kotlin.jvm.internal.Ref

class AutoScroller(
	val viewPager: ViewPager2,
	val peekWidth: Int,
	val localization: LanguageManager) {

	val scrollDurationMillis = 600L
	val intervalMillis = 5_000L
	var scrollTask: ScrollTask? = null
	var handler: Handler? = null
	val pageListener = AutoScrollPageListener(this)
	val pageCallback get() = pageListener
	var runnable: ScrollTask?
		get() = scrollTask
		set(value) { scrollTask = value }

	/**
	 * The adapter must be set before construction, or this throws IllegalStateException.
	 */
	init {
		if (viewPager.adapter == null) {
			throw IllegalStateException("ViewPager adapter not initialized!")
		}
	}

	/**
	 * Creates the task and handler lazily on first use, and each call posts one more delayed run.
	 */
	fun start() {
		if (scrollTask == null) {
			scrollTask = ScrollTask(this)
		}
		if (handler == null) {
			handler = Handler(Looper.getMainLooper())
		}
		handler?.postDelayed(scrollTask!!, intervalMillis)
	}

	companion object {

		fun animateScrollTo(
			scroller: AutoScroller,
			pager: ViewPager2,
			position: Int,
			duration: Long) {
			val interpolator = AccelerateDecelerateInterpolator()
			// Each page step moves the pager width less the peek. For example, width 1000, peek
			// 100, current 2 and target 3 animate from 0 to 900.
			val totalDragDistance = pager.width - scroller.peekWidth
			val animator = ValueAnimator.ofInt(0, (position - pager.currentItem) * totalDragDistance)
			val previousValue = Ref.IntRef()
			// The sign passed to ScrollUpdateListener is chosen by layout direction: 1 for RTL and
			// -1 otherwise.
			val numItems = if (scroller.localization.isRtl()) 1 else -1
			animator.addUpdateListener(ScrollUpdateListener(previousValue, pager, numItems))
			animator.addListener(FakeDragListener(pager))
			animator.interpolator = interpolator
			animator.duration = duration
			animator.start()
		}
	}
}
