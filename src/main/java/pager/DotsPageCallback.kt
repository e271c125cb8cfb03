package pager

import androidx.viewpager2.widget.ViewPager2

/**
 * Wraps a looping pager around: once it settles on one of the two padding pages at either end,
 * it jumps without animation to the same banner among the real pages. Equal per pager, so a new
 * instance unregisters the one registered before.
 */
data class DotsPageCallback(val viewPager: ViewPager2) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        val count = viewPager.adapter?.itemCount ?: return
        if (state != ViewPager2.SCROLL_STATE_IDLE || count <= 4) return
        val real = count - 4
        val current = viewPager.currentItem
        if (current < 2) viewPager.setCurrentItem(current + real, false)
        else if (current >= count - 2) viewPager.setCurrentItem(current - real, false)
    }
}
