/*
 * An abstract text-view button that shrinks and dims when pressed, then springs back on release or
 * cancel. It has a filled style and an outlined style. Each instance builds two animator sets
 * once, and onTouchEvent drives them. Before starting one set, it ends the other, so the two never
 * fight over scale and alpha. The base init applies the shared typography, centring, single-line
 * ellipsis and minimum height before a subclass init sets its colours and background.
 */
package app.ui.navigator

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import app.ext.applyTypography
import app.ext.applyTextColor
import app.ext.setSingleLineEllipsis
import app.ext.dpToPx
import com.gardavan.app.presentation.view.Typography
import drawable.BackgroundBuilder
import style.ColorPalette
import style.DimensionResolver

abstract class AnimatedButton(context: Context) : AppCompatTextView(context, null) {

    /**
     * Each animator gets only an end value, so ObjectAnimator starts from the property's current
     * value, and a press still works from a partly scaled pose.
     */
    private val pressAnimator = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(this@AnimatedButton, "scaleX", 0.97f),
            ObjectAnimator.ofFloat(this@AnimatedButton, "scaleY", 0.97f),
            ObjectAnimator.ofFloat(this@AnimatedButton, "alpha", 0.8f)
        )
    }

    /**
     * These use explicit keyframes, so the release always starts at the pressed pose (0.97 scale,
     * 0.8 alpha), overshoots by 3% to 1.03 and settles at 1.0.
     */
    private val releaseAnimator = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(this@AnimatedButton, "scaleX", 0.97f, 1.03f, 1.0f),
            ObjectAnimator.ofFloat(this@AnimatedButton, "scaleY", 0.97f, 1.03f, 1.0f),
            ObjectAnimator.ofFloat(this@AnimatedButton, "alpha", 0.8f, 1.0f)
        )
    }

    init {
        applyTypography(Typography.B16)
        textAlignment = TEXT_ALIGNMENT_CENTER
        minimumHeight = DimensionResolver.getDp("General.buttonHeight", 50)
        setSingleLineEllipsis()
        gravity = Gravity.CENTER
    }

    /**
     * Marked final so subclasses cannot skip the animations. The result is always super's, so
     * click and press handling is unchanged; a null event falls to the else branch.
     */
    final override fun onTouchEvent(event: MotionEvent?) = when (event?.action) {
        MotionEvent.ACTION_DOWN -> {
            // Ending the release snaps scale and alpha to 1.0 before the press starts, so the
            // press does not begin from a mid-bounce value.
            releaseAnimator.end()
            pressAnimator.start()
            super.onTouchEvent(event)
        }
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
            // Ending the press snaps to 0.97 and 0.8, which are exactly the release's first
            // keyframes, so the bounce starts without a jump.
            pressAnimator.end()
            releaseAnimator.start()
            super.onTouchEvent(event)
        }
        else -> super.onTouchEvent(event)
    }


    class PrimaryButton(context: Context) : AnimatedButton(context) {

        init {
            applyTextColor(ColorPalette.background)
            background = BackgroundBuilder(context).apply {
                setCornerRadius(DimensionResolver.getDp("General.cornerRadius", 9))
                setFillColor(ColorPalette.tint)
            }.build()
        }

        /**
         * Builds a whole new background on each call: gray4 fill when disabled, tint when enabled,
         * with the same corner radius as init. The text colour is left as it is.
         */
        override fun setEnabled(enabled: Boolean) {
            background = if (!enabled) {
                BackgroundBuilder(context).apply {
                    setCornerRadius(DimensionResolver.getDp("General.cornerRadius", 9))
                    setFillColor(ColorPalette.gray4)
                }.build()
            } else {
                BackgroundBuilder(context).apply {
                    setCornerRadius(DimensionResolver.getDp("General.cornerRadius", 9))
                    setFillColor(ColorPalette.tint)
                }.build()
            }
            super.setEnabled(enabled)
        }
    }

    class SecondaryButton(context: Context) : AnimatedButton(context) {

        init {
            val tint = ColorPalette.tint
            applyTextColor(tint)
            background = BackgroundBuilder(context).apply {
                setCornerRadius(DimensionResolver.getDp("General.cornerRadius", 9))
                setStrokeColor(tint)
                state.strokeWidth = dpToPx(2)
            }.build()
        }

        /**
         * Rebuilds the outline with the given radius. Stroke colour and the 2 dp width are
         * repeated from init because the builder starts empty.
         */
        fun setRadius(radius: Int) {
            background = BackgroundBuilder(context).apply {
                setCornerRadius(radius)
                setStrokeColor(ColorPalette.tint)
                state.strokeWidth = dpToPx(2)
            }.build()
        }
    }

}
