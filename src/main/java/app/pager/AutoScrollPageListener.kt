/*
 * Cancels the owner's pending scroll while the user drags or the pager settles, and restarts its
 * delay once paging goes idle.
 */
package app.pager

import androidx.viewpager2.widget.ViewPager2

class AutoScrollPageListener(val owner: AutoScroller): ViewPager2.OnPageChangeCallback() {

	override fun onPageScrollStateChanged(state: Int) {
		if (state == ViewPager2.SCROLL_STATE_IDLE)
			owner.start()
		else {
			owner.scrollTask?.let {
				owner.handler?.removeCallbacks(it)
			}
		}
	}
}
