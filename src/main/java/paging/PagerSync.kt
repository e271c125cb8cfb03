package paging

import androidx.viewpager2.widget.ViewPager2

/**
 * Keeps a looping pager (LoopingListAdapter: the last two items copied in front, the first two
 * behind) on its real items: once a scroll settles on a copy, it jumps without animation to the
 * real page that shows the same item.
 */
class PagerSync(private val pager: ViewPager2) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrollStateChanged(state: Int) {
        if (state != ViewPager2.SCROLL_STATE_IDLE) return
        val count = pager.adapter?.itemCount ?: return
        // Lists of one item are not padded, so there is nothing to wrap.
        if (count <= 1) return
        val realCount = count - 4
        val current = pager.currentItem
        if (current < 2) pager.setCurrentItem(current + realCount, false)
        else if (current >= realCount + 2) pager.setCurrentItem(current - realCount, false)
    }
}
