/*
 * Provides the padded vertical list that SearchView fills with a header and one row per past
 * query, and keeps the clear and item-click callbacks it was built with so that code can reach
 * them. Each row is a single-line, ellipsized label above a divider, and it plays a shrink
 * animation on touch down and a grow animation on release or cancel.
 */
package com.gardavan.app.presentation.ui.screen.search.sub

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import app.ext.applyBackgroundColor
import ui.animation.PulseAnimator
import com.gardavan.app.presentation.view.Typography
import app.ext.applyTypography
import app.ext.setMargins
import app.ext.applyTextColor
import app.ext.setSingleLineEllipsis
import layout.LinearParams
import style.ColorPalette
import app.ext.dpToPx
import app.ui.navigator.CaptionTextView

@SuppressLint("ViewConstructor")
class HistoryView(
    context: Context,
    val onClearClickListener: () -> Unit,
    val onHistoryItemClickListener: (String) -> Unit
) : LinearLayout(context) {

    init {
        val padding = dpToPx(20)
        orientation = VERTICAL
        setPadding(padding, padding, padding, padding)
    }

    /**
     * Inner so it can use the outer view's context; rows are created through an existing
     * HistoryView.
     */
    inner class ItemView : LinearLayout(this@HistoryView.context) {

        /**
         * Built on the first touch rather than when the row is created.
         */
        private val bounceClickEffectAnimator by lazy { PulseAnimator(this) }

        val itemText: CaptionTextView

        init {
            val padding = dpToPx(20)
            orientation = VERTICAL
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = dpToPx(40)

            val textView = CaptionTextView(context)
            textView.applyTextColor(ColorPalette.gray1)
            textView.applyTypography(Typography.R14)
            textView.setSingleLineEllipsis()
            itemText = textView
            addView(itemText, LinearParams.createWrapContent().also {
                it.setMargins(padding)
            })
            val divider = View(context)
            divider.applyBackgroundColor(ColorPalette.gray5)
            addView(divider, LinearParams.divider())
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    bounceClickEffectAnimator.startShrink()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    bounceClickEffectAnimator.startGrow()
                }
            }
            // Returning the superclass result keeps normal click handling, so the click listener
            // SearchView sets still fires alongside the animation.
            return super.onTouchEvent(event)
        }

    }
}
