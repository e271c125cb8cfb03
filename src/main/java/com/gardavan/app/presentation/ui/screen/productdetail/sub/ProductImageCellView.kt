/*
 * Shows one product image, loaded from a URL into a rounded placeholder image view. The nested
 * Selectable variant adds a stroked rounded background and marks selection by animating the stroke
 * colour and the image alpha together. It uses the image's alpha as the record of which state it
 * is in. A one-shot skipNextAnimation flag makes the next transition finish with zero duration.
 */
package com.gardavan.app.presentation.ui.screen.productdetail.sub

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.widget.FrameLayout
import animator.ColorAnimators
import drawable.BackgroundBuilder
import app.ui.navigator.PlaceholderImageView
import layout.FrameParams
import listeners.DeselectAlphaAnimatorListener
import listeners.DeselectAlphaUpdateListener
import listeners.SelectAlphaAnimatorListener
import listeners.SelectAlphaUpdateListener
import style.ColorPalette
import app.colors.ColorPair
import app.ext.dp
import uihelpers.ImageRequester

open class ProductImageCellView(
    context: Context
) : FrameLayout(context) {

    /**
     * Added as a full-size child at construction, so Selectable's padding frames it inside the
     * stroked background.
     */
    val imageView = PlaceholderImageView(context, 16.dp.toFloat()).also { addView(it, FrameParams.createMatchParent()) }

    fun setImage(
        imageUrl: String
    ) {
        // Every call builds a new ImageRequester, so a rebound cell just requests the new path
        // into the same imageView.
        ImageRequester(context).apply {
            this.imagePath = imageUrl
        }.into(imageView)
    }

    class Selectable(context: Context) : ProductImageCellView(context) {

        private val selectedAlpha = 1f
        private val unselectedAlpha = 0.6f

        val selectedColor = ColorPalette.tint.resolve(context)
        val unselectedColor = ColorPalette.gray5.resolve(context)
        /**
         * Starting colour of every colour animation; it begins as the unselected colour, matching
         * the stroke the background is first built with.
         */
        var currentColor = unselectedColor

        private val backgroundBuilder = BackgroundBuilder(context).apply {
            val strokeSize = 2.dp
            strokeColor = ColorPair(this@Selectable.currentColor)
            state.strokeWidth = strokeSize
            cornerRadius = 17.dp
            fillColor = ColorPalette.shimmer
        }

        var skipNextAnimation = false

        init {
            clipToPadding = false
            background = backgroundBuilder.build()
            val padding = 2.dp
            setPadding(padding, padding, padding, padding)
            // Starts dimmed, so a first setSelected(false) finds alpha already at 0.6 and does
            // nothing, while setSelected(true) animates from 0.6 to 1.
            imageView.alpha = unselectedAlpha
        }

        override fun setSelected(selected: Boolean) {
            super.setSelected(selected)

            // After super.setSelected, isSelected already holds the new value.
            when (isSelected) {
                // Alpha guards the transition: if it already equals the target, as when a rebind
                // selects a cell that is already selected, nothing starts.
                true -> if (imageView.alpha != selectedAlpha) {
                    val colorAnimator = ColorAnimators.create(
                        fromColor = currentColor,
                        toColor = selectedColor
                    ) { value ->
                        backgroundBuilder.strokeColor = ColorPair(value)
                        // Each colour frame rebuilds the whole background drawable with the
                        // interpolated stroke colour.
                        background = backgroundBuilder.build()
                    }
                    val alphaAnimator = ValueAnimator.ofFloat(imageView.alpha, selectedAlpha).apply {
                        addUpdateListener(SelectAlphaUpdateListener(this@Selectable))
                        addListener(SelectAlphaAnimatorListener(this@Selectable))
                    }
                    AnimatorSet().apply {
                        playTogether(colorAnimator, alphaAnimator)
                        // A zero duration on the AnimatorSet applies to both animators, so the
                        // view jumps to its end state; the flag then clears itself, so only this
                        // one transition skips.
                        if (skipNextAnimation) {
                            duration = 0L
                            skipNextAnimation = false
                        }
                    }.start()
                }

                false -> if (imageView.alpha != unselectedAlpha) {
                    val colorAnimator = ColorAnimators.create(
                        fromColor = currentColor,
                        toColor = unselectedColor
                    ) { value ->
                        backgroundBuilder.strokeColor = ColorPair(value)
                        background = backgroundBuilder.build()
                    }
                    // Starts from the image's present alpha rather than a fixed value.
                    val alphaAnimator = ValueAnimator.ofFloat(imageView.alpha, unselectedAlpha).apply {
                        addUpdateListener(DeselectAlphaUpdateListener(this@Selectable))
                        addListener(DeselectAlphaAnimatorListener(this@Selectable))
                    }
                    AnimatorSet().apply {
                        playTogether(colorAnimator, alphaAnimator)
                        if (skipNextAnimation) {
                            duration = 0L
                            skipNextAnimation = false
                        }
                    }.start()
                }
            }
        }
    }
}
