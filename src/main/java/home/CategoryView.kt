/*
 * A centred, bold label chip whose look follows its selected state. Each setSelected call rebuilds
 * the rounded background and swaps the colours: the text is the background colour on a tint fill
 * while selected, and tint on a faded tint fill otherwise.
 */
package home

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import app.ext.applyTypography
import app.ext.dpToPx
import app.ext.textColor
import app.ui.navigator.CaptionTextView
import com.gardavan.app.presentation.view.Typography
import drawable.BackgroundBuilder
import layout.FrameParams
import style.ColorPalette
import style.DimensionResolver

/**
 * A sub-category chip: a rounded label, filled with the tint while selected and faded otherwise.
 */
class CategoryView(context: Context) : FrameLayout(context) {

    val tvLabel = CaptionTextView(context).apply {
        gravity = Gravity.CENTER
        textAlignment = TEXT_ALIGNMENT_CENTER
        applyTypography(Typography.B14)
    }

    init {
        // Half of 20 dp on each side, with start and end following the layout direction.
        setPaddingRelative(dpToPx(20) / 2, 0, dpToPx(20) / 2, 0)
        addView(tvLabel, FrameParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply { gravity = Gravity.CENTER })
        // The override has no change check, so this call sets the unselected background and text
        // colour before any caller selects the chip.
        isSelected = false
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // A new drawable is built on every call, even when the state is unchanged.
        background = BackgroundBuilder(context).apply {
            cornerRadius = DimensionResolver.getDp("CellViews.SubCategory.cornerRadius", 30)
            fillColor = if (selected) ColorPalette.tint else ColorPalette.tintFaded
        }.build()
        tvLabel.textColor = if (selected) ColorPalette.background else ColorPalette.tint
    }
}
