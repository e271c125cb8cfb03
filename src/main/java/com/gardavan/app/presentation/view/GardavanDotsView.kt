/*
 * Row of dot views that follows a ViewPager2. setViewPager registers a page-change callback and an
 * adapter data observer, and detachViewPager unregisters both and clears the references. A second
 * setViewPager is ignored until the first pager is detached. Changing either colour repaints every
 * child, and refreshDots casts each child to DotView, so any other child type would throw. Each
 * DotView keeps its last colours and repaints when its selected state changes.
 */
package com.gardavan.app.presentation.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import drawable.BackgroundBuilder
import app.colors.ColorPair
import app.ext.dpToPx

@SuppressLint("ViewConstructor")
class GardavanDotsView(context: Context) : LinearLayout(context) {

    var selectedDotColor = ColorPair(Color.BLACK, null)
        set(value) {
            field = value
            refreshDots()
        }
    var dotsColor = ColorPair(Color.GRAY, null)
        set(value) {
            field = value
            refreshDots()
        }

    var dotsMarginPx = dpToPx(16)

    var viewPager: ViewPager2? = null
        private set

    /**
     * Created once, so detachViewPager unregisters the same objects that setViewPager registered.
     */
    private val viewPagerPageChangeCallback by lazy { DotsPageChangeCallback(this) }

    private val adapterDataObserver by lazy { DotsAdapterObserver(this) }

    /**
     * Holds the adapter seen at attach time, so unregistering targets the adapter that was
     * observed even if the pager's adapter changes.
     */
    private var observedAdapter: RecyclerView.Adapter<*>? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    private fun refreshDots() {
        val noOfItems = childCount

        var i = 0
        while (i < noOfItems) {
            val dot = getChildAt(i) as DotView
            dot.applyColors(dotsColor, selectedDotColor)
            i++
        }

    }

    fun detachViewPager() {
        observedAdapter?.unregisterAdapterDataObserver(adapterDataObserver)
        observedAdapter = null
        viewPager?.unregisterOnPageChangeCallback(viewPagerPageChangeCallback)
        viewPager = null
    }

    fun detach() = detachViewPager()

    fun syncSelectedPage() {
        // Replays the pager's current page to the callback, or page 0 when no pager is attached.
        viewPagerPageChangeCallback.onPageSelected(viewPager?.currentItem ?: 0)
    }

    fun setViewPager(viewPager: ViewPager2) {
        if (this.viewPager != null)
            return
        this.viewPager = viewPager
        // A pager with no adapter yet leaves this null, so no data observer is registered for an
        // adapter set later.
        observedAdapter = viewPager.adapter
        observedAdapter?.registerAdapterDataObserver(adapterDataObserver)
        viewPager.registerOnPageChangeCallback(viewPagerPageChangeCallback)
    }


    class DotView(context: Context) : View(context) {
        private var colors: Pair<ColorPair, ColorPair>? = null

        fun applyColors(color: ColorPair, selectedColor: ColorPair) {
            colors = Pair(color, selectedColor)
            val builder = BackgroundBuilder(context)
            builder.cornerRadius = Int.MAX_VALUE
            // A selected dot (the pager's current page) takes the selected colour.
            builder.fillColor = if (isSelected) selectedColor else color
            setBackground(builder.build())
        }

        override fun setSelected(selected: Boolean) {
            super.setSelected(selected)
            // Before the first applyColors there are no colours to reuse, so a selection change
            // repaints nothing.
            colors?.let { applyColors(it.first, it.second) }
        }
    }
}
