/*
 * Shows onboarding slides in a horizontally paged ViewPager2, with a dots indicator and a bottom
 * button that reads Skip and becomes Get Started on the final slide. The slide list is a single
 * mutable list shared by reference with the adapter, so setModel refills it in place and then
 * notifies the adapter. A page transformer runs for each visible page on every scroll frame. It
 * applies parallax, fading and scaling to the slide images, and for the last slide it stretches
 * the button between its base width and nearly the full screen width. Tapping the button in either
 * state calls onGetStartedClickListener.
 */
package app.onboarding

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.localized
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.checkout2.Onboarding.OnboardingItem
import app.language.LanguageManager
import app.recycler.ClickableAdapter
import app.support.AndroidHelpers
import app.ui.navigator.AnimatedButton
import app.ui.onboarding.SelectLanguageView
import com.gardavan.app.presentation.view.GardavanDotsView
import layout.FrameParams
import layout.RecyclerParams
import app.ext.setMargins
import app.ext.setMarginsEdges
import style.ColorPalette
import style.DimensionResolver

@SuppressLint("ViewConstructor")
class OnboardingView: FrameLayout {

	/**
	 * This is the full width the button stretches to on the last slide, less 20dp on each side.
	 */
	private val screenWidth: Int
	/**
	 * This is 1 for left-to-right and -1 for right-to-left, and it flips the sign of the parallax
	 * offsets.
	 */
	private val direction: Int
	/**
	 * This is the button's resting width, which stays 0 until the constructor measures the button.
	 */
	private var buttonWidth: Int = DEFAULT_VALUE
	/**
	 * The same instance is handed to SlidesAdapter, so it must be mutated rather than reassigned.
	 */
	private val slides = ArrayList<OnboardingItem>()
	private val pager: ViewPager2
	private val dotsView: GardavanDotsView
	@JvmField var onGetStartedClickListener: (() -> Unit)? = null
	private val skipButton: AnimatedButton.SecondaryButton

	/**
	 * Returns the larger of the configured width (default 130) and the button's natural width plus
	 * 20dp. Measuring with spec 0 is unspecified mode, so the button reports its unconstrained
	 * size. The text and padding must already be set.
	 */
	private fun getButtonBaseWidth(): Int {
		val maxWidth = DimensionResolver.getDp("OnBoardingView.ButtonWidth", 130)
		skipButton.measure(0, 0)
		val minWidth = AndroidHelpers.dpToPx(20) + skipButton.measuredWidth
		return if (maxWidth < minWidth) minWidth else maxWidth
	}

	/**
	 * Binds each slide into a DescriptionView that fills the page, passing the item together with
	 * its position.
	 */
	class SlidesAdapter(val slides: List<OnboardingItem>): ClickableAdapter<SelectLanguageView.DescriptionView>() {

		override fun getItemCount() = slides.size

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickableViewHolder<SelectLanguageView.DescriptionView> {
			val view = SelectLanguageView.DescriptionView(parent.context)
			view.layoutParams = RecyclerParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
			return ClickableViewHolder(view)
		}

		override fun onBindViewHolder(holder: ClickableViewHolder<SelectLanguageView.DescriptionView>, position: Int) {
			super.onBindViewHolder(holder, position)
			val slide = holder.view
			slide.bind(slides[position], position)
		}
	}

	/**
	 * Order matters here. The adapter is set before the dots view attaches to the pager, and the
	 * button gets its text and padding before getButtonBaseWidth measures it.
	 */
	constructor(context: Context, screenWidth: Int, localizationManager: LanguageManager): super(context) {
		this.screenWidth = screenWidth
		this.pager = ViewPager2(context)
		this.pager.adapter = SlidesAdapter(slides)
		this.pager.setPageTransformer(CircleParallaxTransformer())
		this.skipButton = AnimatedButton.SecondaryButton(context)
		skipButton.setText(localized("Skip"))
		skipButton.setPaddingRelative(AndroidHelpers.dpToPx(20), 0, AndroidHelpers.dpToPx(20), 0)
		skipButton.setOnClickListener { click ->
			onGetStartedClickListener?.invoke()
		}
		this.dotsView = GardavanDotsView(context)
		this.dotsView.dotsColor = ColorPalette.indicator
		this.dotsView.selectedDotColor = ColorPalette.tint
		this.dotsView.setViewPager(pager)
		this.direction = if (localizationManager.isRtl()) -1 else 1
		addView(pager, FrameParams.matchParent())
		this.buttonWidth = getButtonBaseWidth()
		val skipParams = FrameParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
		skipParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
		skipParams.setMargins(AndroidHelpers.dpToPx(20))
		addView(skipButton, skipParams)
		val dotsParams = FrameParams.wrapContent()
		dotsParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
		// This lifts the dots above the button by the button height plus the button's 20dp top and
		// bottom margins.
		val bottomMargin = DimensionResolver.getDp("General.buttonHeight", 50) + (AndroidHelpers.dpToPx(20) * 2)
		dotsParams.setMarginsEdges(0, 0, 0, bottomMargin)
		addView(dotsView, dotsParams)
	}

	/**
	 * Unlinks the dots view from the pager when this view leaves the window.
	 */
	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		dotsView.detachViewPager()
	}

	@SuppressLint("NotifyDataSetChanged")
	fun setModel(slides: List<OnboardingItem>) {
		this.slides.clear()
		this.slides.addAll(slides)
		pager.adapter?.notifyDataSetChanged()
	}

	private inner class CircleParallaxTransformer: ViewPager2.PageTransformer {

		override fun transformPage(page: View, position: Float) {
			// Pages more than one page to the right are left untouched, while pages to the left
			// are transformed at any offset.
			if (position <= 1.0f && page is SelectLanguageView.DescriptionView) {
				val slide = page as SelectLanguageView.DescriptionView
				// Only the last slide drives the button's width and label. Any other slide sets
				// Skip whenever it is less than half a page off to the left.
				if (slide.index == slides.size - 1) {
					val params = skipButton.layoutParams
					// button width follows the position, from the full width on the last page to the base width
					val startWidth = screenWidth.toFloat() - AndroidHelpers.dpToPx(20) * 2
					val endWidth = buttonWidth.toFloat()
					val rangeStart = 0f
					val rangeEnd = 1f
					// Position must lie in 0..1 here, or require throws IllegalArgumentException.
					// For example, with start 960px, buttonWidth 390px and position 0.5: 390-960
					// is -570, times 0.5 is -285, plus 960 gives 675px.
					require(position.compareTo(rangeStart) >= 0 && position.compareTo(rangeEnd) <= 0) { "value is not within the first range" }
					require(rangeEnd != rangeStart) { "first range cannot be single-valued" }
					params.width = ((endWidth - startWidth) * (position - rangeStart) / (rangeEnd - rangeStart) + startWidth).toInt()
					skipButton.layoutParams = params
					// The label switches once the last slide is more than half in view.
					if (position < 0.5) {
						skipButton.setText(localized("Get Started"))
					}
				} else {
					if (position > -0.5) {
						skipButton.setText(localized("Skip"))
					}
				}
				// image parallax
				slide.circleView.translationX = page.width * -(position * direction)
				// content parallax
				slide.circleView.contentImageView.translationX = slide.circleView.width.toFloat() * direction * position
				// transform image
				val contentHeight = slide.circleView.contentImageView.height
				// The ratio stays 0 until the content image has a height, which avoids dividing by
				// zero and leaves the scale at 1.
				val ratio = if (contentHeight > 0) slide.circleView.circularImageView.height.toFloat() / contentHeight else 0f
				val contentRatio = ratio / 1.2f
				// Both branches give alpha 1-1.5|position| and scale 1-|position|·contentRatio.
				// For example, with circle 300px and content 200px, contentRatio is 1.25, so
				// position 0.4 gives scale 0.5 and alpha 0.4. Alpha hits 0 at two thirds of a
				// page.
				if (position >= 0) {
					slide.circleView.contentImageView.alpha = 1 - 1.5f * position
					slide.circleView.contentImageView.scaleX = 1 - position * contentRatio
					slide.circleView.contentImageView.scaleY = 1 - position * contentRatio
				} else {
					slide.circleView.contentImageView.alpha = 1 + 1.5f * position
					slide.circleView.contentImageView.scaleX = 1 + position * contentRatio
					slide.circleView.contentImageView.scaleY = 1 + position * contentRatio
				}
			}
		}
	}

	companion object {
		const val DEFAULT_VALUE = 0
	}
}
