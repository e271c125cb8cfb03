/*
 * Keeps the dot row of a GardavanDotsView in step with its pager's adapter. On a full data change,
 * every dot is removed and one new dot is built for each real page.
 */
package com.gardavan.app.presentation.view

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.lanrevan.nzcodebase.extenstions.logTag
import app.ext.setMargins
import layout.LinearParams
import app.pager.LoopingListAdapter
import app.support.AndroidHelpers

class DotsAdapterObserver(private val dots :GardavanDotsView ) : RecyclerView.AdapterDataObserver() {
    /**
     * Only a whole-data change is handled here. The item-range callbacks keep the base class's
     * empty bodies, so they leave the dots as they are.
     */
    override fun onChanged() {
        Log.d(dots.logTag, "onChanged: ")
        dots.viewPager?.apply {
            val numberOfItems = adapter?.itemCount ?: return
            val isLooping = adapter is LoopingListAdapter<*, *>
            val looperAddition = if (isLooping) 4 else 0
            dots.removeAllViews()
         // A looping adapter's count is taken as four more than its real pages, so 7 items give 3
         // dots. A count of four or less yields no dots, because the range below is then empty.
         val count =  numberOfItems-looperAddition
             for (i in 0 ..< count){
                 GardavanDotsView.DotView(dots.context).apply {
                     applyColors(dots.dotsColor,dots.selectedDotColor)
                     val size = AndroidHelpers.dpToPx(8)
                     val params = LinearParams(size, size)
                     params.setMargins(dots.dotsMarginPx)
                 dots.addView(this, params)
                 }
             }

        }
    }
}
