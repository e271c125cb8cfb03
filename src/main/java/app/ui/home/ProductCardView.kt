/*
 * Provides a base product tile: an image inside a rounded CardView inside a square frame, with a
 * centered caption underneath. The base init builds this tree and attaches pulse animators to the
 * card and the caption. Two nested subclasses then restyle it in their own init blocks, which run
 * after the base init, so every view already exists when they change it. Touch handling is final
 * in the base, so both variants share the same press feedback.
 */
package app.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import ui.animation.PulseAnimator
import com.gardavan.app.presentation.view.Typography
import app.ext.applyTypography
import app.ext.setMarginsEdges
import app.ext.textColor
import app.ui.navigator.CaptionTextView
import layout.AspectRatioFrameLayout
import layout.FixedHeightParams
import layout.FrameParams
import layout.LinearParams
import style.ColorPalette
import style.DimensionResolver
import app.ext.dpToPx

@SuppressLint("ViewConstructor")
abstract class ProductCardView(context: Context) : LinearLayout(context) {
    val imageView: ImageView
    val aspectRatioFrameLayout: AspectRatioFrameLayout
    val cardView: CardView
    val textView: CaptionTextView
    private val imageFeedback: PulseAnimator
    private val textFeedback: PulseAnimator

    @SuppressLint("ClickableViewAccessibility")
    final override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                imageFeedback.startShrink()
                textFeedback.startShrink()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                imageFeedback.startGrow()
                textFeedback.startGrow()
            }
        }
        return super.onTouchEvent(event)
    }

    class LargeProductCardView(context: Context) : ProductCardView(context) {
        init {
            textView.applyTypography(Typography.B16)
            // Sets the radius to the same "General.cornerRadius" value the base init uses. The
            // only visual change is the bold 16 caption.
            cardView.radius = DimensionResolver.getDp("General.cornerRadius", 9).toFloat()
        }
    }
    class CompactProductCardView(context: Context) : ProductCardView(context) {
        init {
            // 20dp halved twice gives 5dp of padding on the left, top and right, with 8dp at the
            // bottom. This replaces the 2dp padding set in the base init.
            val adjustedSpacing = dpToPx(20) / 2 / 2
            textView.applyTypography(Typography.R12)
            aspectRatioFrameLayout.setPadding(
                /* left = */ adjustedSpacing,
                /* top = */ adjustedSpacing,
                /* right = */ adjustedSpacing,
                /* bottom = */ dpToPx(8)
            )
            cardView.elevation = dpToPx(6).toFloat()
            cardView.radius = dpToPx(17).toFloat()
        }
    }
    init {
        clipToPadding = false
        clipChildren = false
        orientation = VERTICAL
        val imageFrame = AspectRatioFrameLayout(context).apply {
            clipToPadding = false
            // An aspect ratio of 1 makes the image area square at whatever width the tile is
            // given.
            aspectRatio = 1f
        }
        val card = CardView(context, null).apply {
            radius = DimensionResolver.getDp("General.cornerRadius", 9).toFloat()
        }
        imageView = ImageView(context).apply {
            // FIT_XY stretches the image to the card bounds, so a source image that is not square
            // is distorted to fit.
            scaleType = ImageView.ScaleType.FIT_XY
        }
        card.addView(imageView, FixedHeightParams.Factory.create())
        cardView = card
        imageFrame.addView(cardView, FrameParams.createMatchParent())
        // The 2dp inset, with clipToPadding = false, leaves a margin that the card can draw into
        // rather than being cut at the frame's edge.
        imageFrame.setPaddingRelative(
            dpToPx(2),
            dpToPx(2),
            dpToPx(2),
            dpToPx(2)
        )
        aspectRatioFrameLayout = imageFrame
        addView(aspectRatioFrameLayout, LinearParams.createMatchWidthWrapHeight())
        textView = CaptionTextView(context).apply {
            textAlignment = TEXT_ALIGNMENT_CENTER
            textColor = ColorPalette.gray1
        }
        addView(
            textView, LinearParams.createMatchWidthWrapHeight().apply {
                setMarginsEdges(0, dpToPx(20) / 2 / 2, 0, 0)
            }
        )
        // The card uses a scaleDelta of 0.1 while the caption uses the animator's default, so the
        // two may shrink by different amounts.
        imageFeedback = PulseAnimator(view = cardView, scaleDelta = 0.1f)
        textFeedback = PulseAnimator(view = textView,)
    }
}
