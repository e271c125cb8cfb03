package app.ui.navigator

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import app.ext.applyTextColor
import app.ext.applyTypography
import app.ext.dpToPx
import com.gardavan.app.presentation.view.Typography
import drawable.BackgroundBuilder
import layout.FrameParams
import style.ColorPalette
import zoom.ErrorIndicator

/**
 * An icon button with a count badge in its top end corner, as the cart buttons of the action
 * bars use it; the badge starts visible when badgeVisible is true.
 */
@SuppressLint("ViewConstructor")
open class ExpandableTabView(context: Context, badgeVisible: Boolean) : ErrorIndicator(context) {

    val badgeView = TextView(context).apply {
        applyTypography(Typography.R10)
        applyTextColor(ColorPalette.background)
        gravity = Gravity.CENTER
        background = BackgroundBuilder(context).apply {
            cornerRadius = dpToPx(8)
            fillColor = ColorPalette.tint
        }.build()
        minWidth = dpToPx(16)
        visibility = if (badgeVisible) VISIBLE else GONE
    }

    init {
        clipChildren = false
        clipToPadding = false
        addView(badgeView, FrameParams(LayoutParams.WRAP_CONTENT, dpToPx(16)).apply {
            gravity = Gravity.TOP or Gravity.END
        })
    }

    fun setBadgeText(count: Int) {
        badgeView.text = count.toString()
    }

    companion object {
        @JvmStatic
        fun updateVisibility(view: ExpandableTabView, visible: Boolean) {
            view.badgeView.visibility = if (visible) VISIBLE else GONE
        }
    }
}
