/*
 * Highlights the dot that matches the page a ViewPager2 has just selected. For a looping adapter,
 * the pager position is first turned back into a dot index.
 */
package com.gardavan.app.presentation.view

import app.pager.LoopingListAdapter
import androidx.viewpager2.widget.ViewPager2

class DotsPageChangeCallback (private val dots : GardavanDotsView) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        dots.viewPager?.let { pager ->
            val isLooping: Boolean = pager.adapter is LoopingListAdapter<*, *>
            val itemCount = pager.adapter?.itemCount ?: 0
            // The looping case treats two extra pages at each end. With 5 dots the count is 9, so
            // positions 0 and 1 map to 3 and 4, positions 7 and 8 map to 0 and 1, and positions 2
            // to 6 map to 0 to 4.
            val relativePosition = when {
                !isLooping -> position
                position == 0 -> itemCount - 6
                position == 1 -> itemCount - 5
                position == itemCount - 1 -> 1
                position == itemCount - 2 -> 0
                else -> position - 2
            }
            // Every dot is cleared except the one at the mapped index. An index outside the row
            // leaves no dot selected.
            for (i in 0..<dots.childCount) {
                try {
                    dots.getChildAt(i).isSelected = i == relativePosition
                } catch (ignored: IndexOutOfBoundsException) {
                }
            }
        }
    }
}
