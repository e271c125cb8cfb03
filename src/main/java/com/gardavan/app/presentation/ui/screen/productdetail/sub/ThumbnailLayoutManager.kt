/*
 * A horizontal, non-reversed linear layout manager for the thumbnail strip, whose smooth scrolls
 * run at a slower fixed speed.
 */
package com.gardavan.app.presentation.ui.screen.productdetail.sub

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class ThumbnailLayoutManager(
    private val recyclerView: RecyclerView
) : LinearLayoutManager(recyclerView.context, HORIZONTAL, false) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        // Ignores the RecyclerView passed in and builds the scroller from the context of the one
        // given at construction.
        startSmoothScroll(SmoothScroller(this@ThumbnailLayoutManager.recyclerView.context).apply {
            targetPosition = position
        })
    }

    class SmoothScroller(context: Context) : LinearSmoothScroller(context) {

        private val MILLISECONDS_PER_INCH = 50f

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Gives milliseconds per pixel: at 440 dpi, 50 / 440 ≈ 0.114 ms, so 1000 px take about
            // 114 ms.
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        }
    }
}
