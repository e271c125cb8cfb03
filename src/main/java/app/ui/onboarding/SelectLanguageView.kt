/*
 * Builds the onboarding language-selection screen in code as a ConstraintLayout. A DescriptionView
 * is centered in the parent and shows a circular backdrop with an icon, a title and a subtitle. A
 * ZoomLinearLayoutView for the language rows sits above an Apply button pinned to the bottom. The
 * caller must assign languages before setLanguage can move the list selection, and attaches the
 * button's click handler through setOnButtonClickListener.
 */
package app.ui.onboarding

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.constraintlayout.widget.Guideline
import app.checkout2.Onboarding
import app.ext.applyTextColor
import app.ext.setSingleLineEllipsis
import app.ext.applyTypography
import app.icon.ResourceProvider
import app.language.LanguageManager.Language
import app.support.AndroidHelpers
import app.ui.navigator.AnimatedButton
import app.ui.navigator.CaptionTextView
import com.squareup.picasso.Picasso
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import com.gardavan.app.presentation.view.Typography
import java.io.File
import layout.ConstraintMatchHeightParams
import layout.ConstraintParams
import layout.FrameParams
import style.ColorPalette
import style.DimensionResolver
import zoom.ZoomLinearLayoutView

@SuppressLint("ViewConstructor")
class SelectLanguageView(context: Context, val onLanguageSelected: (Language) -> Unit) : ConstraintLayout(context) {
	class DescriptionView(context: Context) : ConstraintLayout(context) {
		/**
		 * Stacks a backdrop circle and the item icon, both centered. The icon is added second, so
		 * it draws on top.
		 */
		class CircleView(context: Context) : FrameLayout(context) {
			val contentImageView: ImageView
			val circularImageView: ImageView
			fun setIconImageFile(f: File) {
				Picasso.get().load(f).into(contentImageView)
			}

			init {
				// Sizes come from DimensionResolver lookups by key, with 230 and 110 as the
				// fallbacks.
				val circleSize = DimensionResolver.getDp("SelectLanguageView.DescriptionView.CircleView.circleWidth", 230)
				val iconSize = DimensionResolver.getDp("SelectLanguageView.DescriptionView.CircleView.iconWidth", 110)

				// Any failure to fetch the "onboardingCircle" resource or copy it into the cache
				// directory yields null. In that case an empty circle view is used instead of
				// throwing.
				val circularImageFile = try { File(context.cacheDir, "onboardingCircle").also { ResourceProvider.getInstance().getResource("onboardingCircle", Resource.Type.Image).copyTo(it) } } catch (t: Throwable) { null }
				if (circularImageFile != null) {
					// The decoded image is scaled to a circleSize by circleSize square without
					// filtering.
					val bitmap = Bitmap.createScaledBitmap(
						BitmapFactory.decodeFile(circularImageFile.absolutePath),
						circleSize,
						circleSize,
						false
					)
					circularImageView = ImageView(context).apply {
						setImageBitmap(bitmap)
					}
				} else {
					circularImageView = ImageView(context)
				}
				addView(circularImageView, FrameParams.Factory.createWrapContent().apply {
					gravity = Gravity.CENTER
				})
				contentImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_INSIDE }
				addView(contentImageView, FrameParams(iconSize, iconSize).apply { gravity = Gravity.CENTER })
			}
		}

		val titleTextView: CaptionTextView
		val subtitleTextView: CaptionTextView
		val circleView: CircleView
		/**
		 * Holds the last position passed to bind.
		 */
		var index: Int = 0

		init {
			circleView = CircleView(context).apply { id = generateViewId() }
			addView(circleView, ConstraintParams.Factory.createWrapContent())

			// A horizontal guideline at half the height splits the view: the circle sits above it
			// and the texts below it.
			val topGuideline = Guideline(context).apply { id = generateViewId() }
			addView(topGuideline, ConstraintMatchHeightParams().apply {
				orientation = ConstraintLayout.LayoutParams.HORIZONTAL
				guidePercent = 0.5f
			})

			titleTextView = CaptionTextView(context).apply {
				id = generateViewId()
				setPaddingRelative(AndroidHelpers.dpToPx(LIST_SIDE_MARGIN), 0, AndroidHelpers.dpToPx(LIST_SIDE_MARGIN), 0)
				applyTypography(Typography.B18)
				applyTextColor(ColorPalette.gray1)
				setSingleLineEllipsis()
			}
			addView(titleTextView, ConstraintParams.Factory.createWrapContent())

			subtitleTextView = CaptionTextView(context).apply {
				id = generateViewId()
				setPaddingRelative(AndroidHelpers.dpToPx(LIST_SIDE_MARGIN), 0, AndroidHelpers.dpToPx(LIST_SIDE_MARGIN), 0)
				applyTypography(Typography.R14)
				applyTextColor(ColorPalette.gray2)
				textAlignment = View.TEXT_ALIGNMENT_CENTER
			}
			addView(subtitleTextView, ConstraintParams.Factory.createWrapContent())

			// The set is cloned only after every child has been added with its generated id, so it
			// can refer to all of them. applyTo then replaces their constraints.
			ConstraintSet().apply {
				clone(this@DescriptionView)
				connect(circleView.id, START, PARENT_ID, START)
				connect(circleView.id, END, PARENT_ID, END)
				// The circle's bottom is offset above the guideline by the item margin, which
				// defaults to 20.
				connect(circleView.id, BOTTOM, topGuideline.id, TOP, DimensionResolver.getDp("SelectLanguageView.DescriptionView.itemMargins", LIST_VERTICAL_MARGIN))

				connect(titleTextView.id, START, PARENT_ID, START)
				connect(titleTextView.id, TOP, topGuideline.id, BOTTOM, DimensionResolver.getDp("SelectLanguageView.DescriptionView.itemMargins", LIST_VERTICAL_MARGIN))
				connect(titleTextView.id, END, PARENT_ID, END)

				connect(subtitleTextView.id, START, PARENT_ID, START)
				connect(subtitleTextView.id, TOP, titleTextView.id, BOTTOM, DimensionResolver.getDp("SelectLanguageView.DescriptionView.itemMargins", LIST_VERTICAL_MARGIN))
				connect(subtitleTextView.id, END, PARENT_ID, END)

			}.applyTo(this)
		}

		fun bind(item: Onboarding.OnboardingItem, index: Int) {
			// If the image lookup throws, the previous icon stays and only the texts and index
			// change.
			val resource = try { ResourceProvider.getInstance().getResource(item.image, Resource.Type.Image) } catch (t: Throwable) { null }
			if (resource != null) {
				circleView.setIconImageFile(resource.cacheFile)
			}
			this.index = index
			titleTextView.text = localized(item.title)
			subtitleTextView.text = localized(item.text)
		}

		companion object {
			private const val LIST_SIDE_MARGIN: Int = 20
			private const val LIST_VERTICAL_MARGIN: Int = 20
		}
	}

	/**
	 * Must be assigned by the caller, because setLanguage uses it to turn a Language into a list
	 * index.
	 */
	lateinit var languages: List<Language>
	val languageList: ZoomLinearLayoutView
	private val applyButton: AnimatedButton.PrimaryButton

	fun setLanguage(selectedLanguage: Language) {
		// Before languages is assigned, the call does nothing. A language missing from the list
		// gives indexOf -1, which is passed on unchanged.
		if (::languages.isInitialized) {
			languageList.setSelectedIndex(languages.indexOf(selectedLanguage))
		}
	}

	fun setOnButtonClickListener(listener: View.OnClickListener) {
		applyButton.setOnClickListener(listener)
	}

	companion object {
		private const val LIST_SIDE_MARGIN: Int = 20
	}

	init {
		// The description is bound once, at construction, to fixed localized heading and hint
		// strings at index 0.
		val childView = DescriptionView(context).apply { id = View.generateViewId() }
		val margin = AndroidHelpers.dpToPx(LIST_SIDE_MARGIN)
		childView.bind(
			Onboarding.OnboardingItem(
				localized("Choose The Language"),
				localized("You can choose your preferred language now, or change it from settings later.")
			),
			0
		)
		addView(childView, ConstraintParams.Factory.createWrapContent())

		languageList = ZoomLinearLayoutView(context).apply {
			id = generateViewId()
			orientation = LinearLayout.VERTICAL
			gravity = Gravity.CENTER
		}
		// Zero width lets the start and end constraints stretch the list between the side margins.
		addView(languageList, ConstraintParams.Factory.createZeroWidthWrapHeight())

		applyButton = AnimatedButton.PrimaryButton(context).apply {
			id = generateViewId()
			setText(localized("Apply"))
		}
		applyButton.setText(localized("Apply"))
		addView(applyButton, ConstraintParams.Factory.createZeroWidthWrapHeight())

		// The description is pinned to all four parent edges, so it is centered. The list has no
		// top constraint and rests a margin above the button, which sits a margin above the
		// parent's bottom.
		ConstraintSet().apply {
			clone(this@SelectLanguageView)
			connect(childView.id, START, PARENT_ID, START)
			connect(childView.id, TOP, PARENT_ID, TOP)
			connect(childView.id, END, PARENT_ID, END)
			connect(childView.id, BOTTOM, PARENT_ID, BOTTOM)
			connect(languageList.id, START, PARENT_ID, START, margin)
			connect(languageList.id, END, PARENT_ID, END, margin)
			connect(languageList.id, BOTTOM, applyButton.id, TOP, margin)

			connect(applyButton.id, START, PARENT_ID, START, margin)
			connect(applyButton.id, END, PARENT_ID, END, margin)
			connect(applyButton.id, BOTTOM, PARENT_ID, BOTTOM, margin)

		}.applyTo(this)
	}
}
