/*
 * Builds one horizontal settings row: an optional leading icon, a caption that takes the remaining
 * width, and a trailing arrow. The constructor lays out all three children once, and callers then
 * change them only through showIcon, setArrowIconViewVisible, setText and setTextColor. The
 * arrow's direction follows the LanguageManager's RTL flag, which is read only at construction.
 */
package app.ui.row

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import app.ext.dpToPx
import app.language.LanguageManager
import app.support.AndroidHelpers
import app.theme.ThemeColorResource
import app.ui.navigator.CaptionTextView
import app.colors.ColorPair
import com.gardavan.app.presentation.view.Typography
import drawable.BackgroundBuilder
import layout.LinearParams
import style.ColorPalette
import zoom.ErrorIndicator
import app.ext.applyTypography
import app.ext.applyTextColor
import app.ext.setMarginsEdges

@SuppressLint("ViewConstructor")
class SettingItemView(context: Context, val localizationManager: LanguageManager) :
    LinearLayout(context) {

    val iconView: ErrorIndicator
    val textView: CaptionTextView
    val arrowIconView: ErrorIndicator

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = dpToPx(70)

        background = BackgroundBuilder(context).apply {
            setFillColor(ColorPalette.background)
            color = ColorPalette.tintFaded.resolve(context)
        }.build()

        // Starts GONE, so the row reserves no space for it until showIcon sets a key and color and
        // makes it visible.
        iconView = ErrorIndicator(context).apply {
            visibility = GONE
        }

        val iconSize = dpToPx(20)
        addView(iconView, LinearParams(iconSize, iconSize).apply {
            setMarginsEdges(0, 0, dpToPx(20), 0)
        })

        textView = CaptionTextView(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            applyTextColor(ColorPalette.gray1)
            applyTypography(Typography.R14)
        }

        // The weight makes the caption absorb all leftover width, which pushes the arrow to the
        // end of the row.
        addView(textView, LinearParams.createWeightedWrapHeight())

        arrowIconView = ErrorIndicator(context).apply {
            setIcon("arrowRight")
            setColor(ColorPalette.gray3)

            // In RTL the arrow is rotated 180 degrees so it points the other way; the check runs
            // once, so a later language change does not flip it.
            if (localizationManager.isRtl()) {
                rotation = 180f
            }
        }
        val arrowSize = dpToPx(20)
        addView(arrowIconView, LinearParams(arrowSize, arrowSize))
    }

    fun showIcon(key: String, iconColor: ThemeColorResource) = iconView.run {
        setIcon(key)
        setColor(iconColor)
        visibility = VISIBLE
    }

    /**
     * Hiding uses GONE, so the weighted caption also takes over the arrow's 20dp of width.
     */
    fun setArrowIconViewVisible(isVisible: Boolean) {
        arrowIconView.visibility = if (isVisible) VISIBLE else GONE
    }

    fun setText(text: String?) = textView.setText(text)

    fun setTextColor(color: ColorPair) = textView.applyTextColor(color)
}
