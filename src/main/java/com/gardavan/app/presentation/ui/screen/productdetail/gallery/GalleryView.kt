/*
 * Lays out a full-screen image gallery: a square, zoomable ViewPager above a horizontal strip of
 * thumbnails. Both adapters hold the same image list and are kept in step both ways. Tapping a
 * thumbnail sets the pager's page. Each page selection scrolls the strip and moves the highlight.
 * The strip uses a custom layout manager so that its smooth scrolls run at a fixed speed per inch.
 */
package com.gardavan.app.presentation.ui.screen.productdetail.gallery

import android.annotation.SuppressLint
import android.content.Context
import android.util.DisplayMetrics
import android.widget.Space
import androidx.core.view.setPadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.gallery.ImagePagerAdapter
import app.gallery.ThumbnailAdapter
import app.gallery.ZoomViewPager
import layout.AspectRatioFrameLayout
import layout.FrameParams
import layout.LinearParams
import app.language.LanguageManager
import app.recycler.LocalizedSpacingDecoration
import app.ext.dp
import app.ui.navigator.ScreenLayout

@SuppressLint("ViewConstructor")
class GalleryView(
    context: Context,
    val localizationManager: LanguageManager
) : ScreenLayout(context, localizationManager, true) {

    val pagerAdapter = ImagePagerAdapter()
    /**
     * Clipping is off here and on every parent so that pages stay visible in the surrounding
     * padding instead of being cut off; the margin between pages is 10 dp.
     */
    val viewPager: ZoomViewPager = ZoomViewPager(this.context).apply {
        setClipToPadding(false)
        setClipChildren(false)
        adapter = pagerAdapter
        pageMargin = 20.dp / 2
    }
    /**
     * A tap only changes the pager's page; the highlight and the scroll then follow through
     * pageChangeListener.
     */
    val thumbnailAdapter = ThumbnailAdapter(110.dp) { position ->
        viewPager.currentItem = position
    }
    val thumbnailList: RecyclerView = RecyclerView(this.context).apply {
        setClipToPadding(false)
        setClipChildren(false)
        layoutManager = createLayoutManager(this)
        setPadding(20.dp / 2)
        // The decoration spaces the thumbnails 10 dp apart, matching the list's padding, and takes
        // the language manager so it can follow the layout direction.
        addItemDecoration(LocalizedSpacingDecoration(localizationManager, 20.dp / 2))
        adapter = thumbnailAdapter
    }

    val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            /* no-op */
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            /* no-op */
        }

        // The old and new positions are both rebound with a payload of true, so the adapter can
        // update just the selection state instead of fully rebinding those two items.
        override fun onPageSelected(position: Int) {
            thumbnailList.smoothScrollToPosition(position)
            val old = thumbnailAdapter.selectedPosition
            thumbnailAdapter.selectedPosition = position
            thumbnailAdapter.notifyItemChanged(old, true)
            thumbnailAdapter.notifyItemChanged(position, true)
        }
    }

    /**
     * Spaces with weighted params sit above the square pager and between it and the thumbnail
     * strip. The pager's frame has an aspect ratio of 1, which keeps it square at full width.
     */
    init {
        clipToPadding = false
        clipChildren = false
        orientation = VERTICAL
        addView(Space(context), LinearParams.createWeightedFixedWidth())
        val aspectRatioLayout = AspectRatioFrameLayout(context).apply {
            clipToPadding = false
            clipChildren = false
            setPadding(20.dp / 2)
            aspectRatio = 1f
            addView(viewPager, FrameParams.createMatchParent())
        }
        addView(aspectRatioLayout, LinearParams.createMatchWidthWrapHeight())
        addView(Space(context), LinearParams.createWeightedFixedWidth())
        addView(thumbnailList, LinearParams.createMatchWidthWrapHeight().apply {
            setMargins(0, 20.dp / 2, 0, 0)
        })
        viewPager.addOnPageChangeListener(pageChangeListener)
    }

    private fun createLayoutManager(view: RecyclerView): RecyclerView.LayoutManager {
        return object : LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false) {
            /**
             * Replaces the default smooth scroll so that thumbnail scrolling uses the speed
             * defined below.
             */
            override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
                val linearSmoothScroller = object : LinearSmoothScroller(view.context) {
                    // Milliseconds needed to scroll one inch.
                    private val speedPerInch = 50f

                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                        // Time per pixel is 50 ms per inch divided by pixels per inch. For
                        // example, at 480 dpi this gives about 0.104 ms per pixel, so a 1000 px
                        // scroll takes about 104 ms.
                        return speedPerInch / displayMetrics.densityDpi
                    }
                }
                linearSmoothScroller.targetPosition = position
                startSmoothScroll(linearSmoothScroller)
            }
        }
    }
}
