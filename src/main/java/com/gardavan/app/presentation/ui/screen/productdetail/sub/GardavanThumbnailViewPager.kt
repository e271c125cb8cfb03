/*
 * Builds the product image gallery: a square ViewPager2 of zoomable images above a horizontal
 * strip of selectable thumbnails, both fed from the same URL list by setImages. Pager and strip
 * follow each other both ways: a page change scrolls the strip and moves the highlighted
 * thumbnail, and a thumbnail tap moves the pager. Pager positions run two ahead of thumbnail
 * positions, so thumbnail n maps to page n + 2 and setImages starts the pager at 2. Property
 * initializers run in declaration order, so each adapter is created before the view that takes it,
 * and the page listener exists before init registers it.
 */
package com.gardavan.app.presentation.ui.screen.productdetail.sub

import app.pager.LoopingListAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.Space
import androidx.annotation.Px
import androidx.core.view.setPadding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.gardavan.app.presentation.ui.screen.productdetail.sub.ProductImageCellView.Selectable
import ext.realCurrentItem
import ext.setItem
import app.language.LanguageManager
import layout.AspectRatioFrameLayout
import layout.FrameParams
import layout.LinearParams
import layout.RecyclerParams
import app.ext.setMarginsEdges
import paging.PagerSync
import app.recycler.ClickableAdapter
import app.recycler.LocalizedSpacingDecoration
import app.ext.dp
import zoom.ZoomTouchListener

@SuppressLint("ViewConstructor")
class GardavanThumbnailViewPager(
    context: Context,
    decorView: ViewGroup,
    private val localizationManager: LanguageManager
) : LinearLayout(context) {

    /**
     * Must stay declared above pager, whose initializer assigns it; declared later, it would still
     * be unset when the pager is built.
     */
    val adapter = ViewPagerAdapter(decorView)
    // The names the product detail screen calls the pager and its page callback by.
    val viewPager get() = pager
    /**
     * Getters are read at call time, so they can name pager and pageChangeListener, which are
     * declared further down; a plain initializer would read them before they are set.
     */
    val pageChangeCallback: ViewPager2.OnPageChangeCallback get() = pageChangeListener
    val pager = ViewPager2(context).apply {
        clipToPadding = false
        clipChildren = false
        adapter = this@GardavanThumbnailViewPager.adapter
        // PagerSync is registered on this pager as a page callback of its own, separate from
        // pageChangeListener, which init adds later.
        registerOnPageChangeCallback(PagerSync(this))
    }

    // Pager positions are offset by two from thumbnail positions
    val thumbnailAdapter = ThumbnailAdapter(110.dp) { position ->
        pager.setItem(position + 2, true)
    }
    val recyclerView = RecyclerView(context).apply {
        clipToPadding = false
        clipChildren = false
        // The layout manager keeps this RecyclerView so it can build its smooth scroller from the
        // view's context.
        val encoder = ThumbnailLayoutManager(this)
        layoutManager = encoder
        // The strip has 10dp of padding with clipToPadding off, so thumbnails scroll through the
        // padded edges instead of being cut off at them.
        setPadding(20.dp / 2)
        addItemDecoration(
            LocalizedSpacingDecoration(
                localizationManager = localizationManager,
                spacing = 20.dp / 2
            )
        )
        adapter = thumbnailAdapter
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        // Ignores the callback's position and reads pager.realCurrentItem, which is then used as a
        // thumbnail index. Moving from thumbnail 1 to 3 rebinds 1 as unselected and 3 as selected;
        // if both are the same, that one item is rebound twice.
        override fun onPageSelected(position: Int) {
            // Uses ThumbnailLayoutManager's slower scroller to bring the new thumbnail into view.
            recyclerView.smoothScrollToPosition(pager.realCurrentItem)
            // Read before selectedPosition is overwritten, or the previously highlighted thumbnail
            // would never be told to deselect.
            val previousSelection = thumbnailAdapter.selectedPosition
            thumbnailAdapter.selectedPosition = pager.realCurrentItem
            thumbnailAdapter.notifyItemChanged(previousSelection, true)
            thumbnailAdapter.notifyItemChanged(thumbnailAdapter.selectedPosition, true)
        }
    }

    init {
        clipToPadding = false
        clipChildren = false
        orientation = VERTICAL
        // Spaces sit above and below the square pager frame, and the thumbnail strip comes last.
        addView(Space(context), LinearParams.createWeightedFixedWidth())
        addView(
            AspectRatioFrameLayout(context).apply {
                clipToPadding = false
                clipChildren = false
                setPadding(20.dp / 2)
                aspectRatio = 1f
                addView(pager, FrameParams.createMatchParent())
            },
            LinearParams.createMatchWidthWrapHeight()
        )
        addView(Space(context), LinearParams.createWeightedFixedWidth())
        addView(
            recyclerView,
            LinearParams.createMatchWidthWrapHeight().apply {
                // A 10dp top margin is the only gap between the pager frame and the strip.
                setMarginsEdges(0, 20.dp / 2, 0, 0)
            }
        )
        // Registered once all views are added; the same listener is also exposed through
        // pageChangeCallback.
        pager.registerOnPageChangeCallback(pageChangeListener)
    }

    fun setOnImageClickListener(onImageClickListener: (String) -> Unit) {
        adapter.onImageClickListener = onImageClickListener
    }

    fun setImages(list: List<String>) {
        thumbnailAdapter.let { previous ->
            previous.items.clear()
            previous.items.addAll(list)
            // Set before notifyDataSetChanged, so every thumbnail bound from this change copies
            // true into its view and takes its selection state without animating.
            previous.skipNextAnimation = true
            previous.notifyDataSetChanged()
            // Cleared in a runnable posted to the strip, so only binds that run before it skip the
            // animation; later selection changes animate.
            recyclerView.post { previous.skipNextAnimation = false }
        }
        adapter.submitItems(list)
        // Under the two-step offset, page 2 is thumbnail 0, so the pager opens on the first image.
        pager.setItem(2, false)
    }

    class ViewPagerAdapter(
        private val decorView: ViewGroup
    ) : LoopingListAdapter<String, ProductImageCellView>() {

        /**
         * Receives the tapped image's URL; while it is null, taps do nothing.
         */
        var onImageClickListener: ((String) -> Unit)? = null

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ClickableViewHolder<ProductImageCellView> {
            return ClickableViewHolder(
                view = ProductImageCellView(parent.context).also { view ->
                    view.layoutParams = RecyclerParams(-1, -1)
                }
            )
        }

        override fun onBindViewHolder(holder: ClickableViewHolder<ProductImageCellView>, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.view.also { view ->
                view.setImage(items[position])
                // Each bind installs a new ZoomTouchListener, replacing any listener left on a
                // reused view.
                view.setOnTouchListener(ZoomTouchListener(view, decorView, AccelerateDecelerateInterpolator()).apply {
                    // The URL is looked up from absoluteAdapterPosition at tap time rather than
                    // the bound position, so a holder that has moved since binding still reports
                    // the image it shows.
                    onTapListener = {
                        onImageClickListener?.invoke(items[holder.absoluteAdapterPosition])
                    }
                })
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    class ThumbnailAdapter(
        @Px private val itemSize: Int,
        private val onPositionSelected: (Int) -> Unit
    ) : ClickableAdapter<Selectable>() {

        /**
         * Thumbnail index drawn as selected; written from the pager callback and onItemRemoved,
         * and read at each bind.
         */
        var selectedPosition = 0
        val items = mutableListOf<String>()
        var skipNextAnimation = false

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ClickableViewHolder<Selectable> {
            return ClickableViewHolder(
                view = Selectable(parent.context).also { view ->
                    view.layoutParams = RecyclerParams(itemSize, itemSize)
                }
            )
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Treats index as the new choice: passes it to onPositionSelected, which moves the pager
         * to index + 2, then rebinds the old and new selections with payload true.
         */
        override fun onItemRemoved(index: Int) {
            onPositionSelected(index)
            val previousSelection = selectedPosition
            selectedPosition = index
            notifyItemChanged(previousSelection, true)
            notifyItemChanged(selectedPosition, true)
        }

        override fun onBindViewHolder(holder: ClickableViewHolder<Selectable>, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.view.also { view ->
                view.setImage(items[position])
                view.skipNextAnimation = skipNextAnimation
                // Setting isSelected starts Selectable's transition only when the view's alpha is
                // not already at the target.
                view.isSelected = selectedPosition == position
            }
        }

        override fun onBindViewHolder(
            holder: ClickableViewHolder<Selectable>,
            position: Int,
            payloads: MutableList<Any>
        ) {
            onBindViewHolder(holder, position)
            // The full bind always runs first; a trailing true payload, as the selection notifies
            // send, only reapplies isSelected.
            if (payloads.isNotEmpty() && (payloads.last() as? Boolean) == true) {
                holder.view.isSelected = selectedPosition == position
            }
        }
    }
}
