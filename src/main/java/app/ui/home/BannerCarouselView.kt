/*
 * Shows banners as a horizontally paged carousel, with a dots indicator underneath and an auto
 * scroller driving the pager. The pager sits in a frame whose height comes from a configured
 * aspect ratio. Padding with clipping turned off lets neighbouring pages show at the sides. A
 * nested page transformer raises and stretches the page near the center and shifts pages sideways,
 * mirroring the shift for right-to-left layouts. Banner clicks go to the adapter through the
 * listener passed to the constructor.
 */
package app.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import banners.BannerAdapter
import com.gardavan.app.presentation.view.GardavanDotsView
import app.ext.setMarginsEdges
import app.language.LanguageManager
import layout.AspectRatioFrameLayout
import layout.FrameParams
import layout.LinearParams
import app.checkout2.Banner
import app.pager.AutoScroller
import style.ColorPalette
import app.support.Configuration2
import app.ext.dpToPx
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class BannerCarouselView(
    context: Context,
    width: Int,
    localizationManager: LanguageManager,
    onBannerClickListener: (Banner) -> Unit
) : LinearLayout(context) {

    val pager: ViewPager2
    val dotsView: GardavanDotsView
    var adapter: BannerAdapter
    val autoScroller: AutoScroller
    private val localizationManager: LanguageManager
    var banners: List<Banner>? = null

    // The names the home adapter reads them under.
    val viewPager get() = pager
    val indicator get() = dotsView
    val bannersAdapter get() = adapter

    init {
        this.localizationManager = localizationManager
        orientation = VERTICAL
        // Clipping is off at every level so that scaled, translated and raised pages are not cut
        // off at the bounds of a parent.
        clipChildren = false
        clipToPadding = false
        adapter = BannerAdapter(onBannerClickListener)
        // Create AspectRatioFrameLayout for the banner section
        val bannerFrame = AspectRatioFrameLayout(context).apply {
            clipChildren = false
            clipToPadding = false
            // The banner frame's aspect ratio comes from the "bannersImageRatio" key, with 1.74
            // passed in as the fallback.
            val ratio = Configuration2.getFloat("bannersImageRatio", 1.74f)
            aspectRatio = ratio.toFloat()
        }

        // Create and add ViewPager2
        pager = ViewPager2(context).apply {
            adapter = this@BannerCarouselView.adapter
            val horizontalGap = dpToPx(20)
            // The 20dp side padding, together with clipToPadding = false, leaves room where the
            // edges of the previous and next pages are drawn.
            setPaddingRelative(horizontalGap, 0, horizontalGap, 0)
            val pageSpacing = dpToPx(10)
            // Worked example: width 1080px at 3x density gives a gap of 60px, an available width
            // of 960px and a center offset of 60/960 = 0.0625. That leaves base elevation 30px,
            // elevation range 60px and a translation factor of 24px.
            val totalOffset = dpToPx(10) * 2
            val availableWidth = width - horizontalGap * 2
            val centerOffset = horizontalGap.toFloat() / availableWidth
            val trimBottom = dpToPx(8)
            setPageTransformer(
                BannerPageTransformer(
                    pageSpacing,
                    totalOffset,
                    centerOffset, trimBottom, localizationManager
                )
            )
            clipChildren = false
            clipToPadding = false
        }
        // The pager gets 20dp above it and 10dp below it, before the dots.
        bannerFrame.addView(
            pager,
            FrameParams.createMatchWidthWrapHeight().setMarginsEdges(
                bottom = dpToPx(20) / 2,
                top = dpToPx(20)
            )
        )
        addView(bannerFrame, LinearParams.createMatchWidthWrapHeight())
        dotsView = GardavanDotsView(context).apply {
            dotsColor = ColorPalette.m3Faded
            selectedDotColor = ColorPalette.m3
            dotsMarginPx = dpToPx(4)
            gravity = Gravity.CENTER
        }
        addView(dotsView, FrameParams.createMatchWidthWrapHeight())
        val delay = dpToPx(40)
        autoScroller = AutoScroller(pager, delay, localizationManager)
    }

    // Raises and enlarges pages near the centered position; the horizontal shift is mirrored for RTL.
    class BannerPageTransformer(
        private val baseElevation: Int,
        private val elevationRange: Int,
        private val centerPosition: Float,
        private val translationDistance: Int,
        private val localizationManager: LanguageManager
    ) : ViewPager2.PageTransformer {

        private val minScale = 0.85f

        /**
         * The distance from centerPosition drives both effects. A page at the center gets offset
         * 0, so its elevation is base+range and scaleY is 1. At offset 0.5, scaleY is 0.925. At
         * offset 1 or more, the page stays at base elevation and a scaleY of 0.85. Only the height
         * is scaled.
         */
        override fun transformPage(view: View, position: Float) {
            val offset = abs(position - centerPosition)
            if (offset >= 1f) {
                view.elevation = baseElevation.toFloat()
                view.scaleY = minScale
            } else {
                view.elevation = (1 - offset) * elevationRange + baseElevation
                view.scaleY = (minScale - 1) * offset + 1
            }
            // The shift grows linearly with position. For example, position -1 with a factor of
            // 24px gives -24px, and the sign flips when isRtl() is true.
            val translationX = translationDistance * position
            view.translationX = if (localizationManager.isRtl()) -translationX else translationX
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
