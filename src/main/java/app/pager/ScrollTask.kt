package app.pager

/** Moves the carousel one page on. */
class ScrollTask(val scroller: AutoScroller) : Runnable {
	override fun run() {
		val pager = scroller.viewPager
		AutoScroller.animateScrollTo(scroller, pager, pager.currentItem + 1, scroller.scrollDurationMillis)
	}
}
