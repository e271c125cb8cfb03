/*
 * Builds one row of a search list: a caption label that fills the remaining width, followed by a
 * radio button, on a background-coloured strip with 20 dp horizontal padding. The row height and
 * the radio button size come from DimensionResolver, which is given fallbacks of 60 and 30. The
 * row's selected state drives the radio button, so callers change the row, not the button.
 */
package app.ui.navigator

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import com.gardavan.app.presentation.view.Typography
import drawable.BackgroundBuilder
import app.ext.applyTypography
import layout.LinearParams
import layout.RecyclerParams
import style.ColorPalette
import style.DimensionResolver
import app.ext.dp

class SearchOptionView(
    context: Context
) : LinearLayout(context) {

    val label: CaptionTextView
    val checkBox: RadioButton

    init {
        val hp = 20.dp

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        background = BackgroundBuilder(context)
            .apply { fillColor = ColorPalette.background }
            .build()
        setPaddingRelative(hp, 0, hp, 0)

        val defaultHeight = 60
        // The height is looked up under "Dialog.Search.height", with 60 passed as the fallback,
        // and applied to RecyclerParams.
        val customHeight = DimensionResolver.getDp("Dialog.Search.height", defaultHeight)
        layoutParams = RecyclerParams(ViewGroup.LayoutParams.MATCH_PARENT, customHeight)

        label = CaptionTextView(context).apply {
            applyTypography(Typography.R16)
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        }
        addView(label, LinearParams.createWeightedWrapHeight())

        checkBox = RadioButton(context).apply {
            // Taps on the button itself are ignored, so it changes only through setSelected.
            isClickable = false
        }

        val defaultSize = 30
        val customSize = DimensionResolver.getDp("Dialog.Search.checkmark", defaultSize)
        addView(checkBox, LinearParams(customSize, customSize))
    }

    fun setText(text: String) {
        label.text = text
    }

    fun setTypography(typography: Typography) {
        label.applyTypography(typography)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Writes only when the state differs, which skips a redundant setChecked call.
        if (checkBox.isChecked != selected) {
            checkBox.isChecked = selected
        }
    }

}
