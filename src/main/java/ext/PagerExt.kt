package ext

import androidx.viewpager2.widget.ViewPager2

/**
 * The index in the real (unpadded) list of the page a looping pager shows; pages 0 and 1 are
 * copies of the last two items.
 */
val ViewPager2.realCurrentItem: Int
    get() {
        val count = adapter?.itemCount ?: 0
        if (count <= 1) return currentItem
        val realCount = count - 4
        return ((currentItem - 2) % realCount + realCount) % realCount
    }

fun ViewPager2.setItem(position: Int, smoothScroll: Boolean) = setCurrentItem(position, smoothScroll)
