/*
 * Lays out a horizontal row with a styled title on the left and a content LinearLayout on the
 * right. The title takes the remaining width, and the content area is as wide as its children with
 * a fixed 25dp height. Callers set the title through text and append views with addContent.
 */
package app.ui.widgets

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ext.dpToPx
import app.ext.applyTypography
import app.ext.applyTextColor
import app.ui.navigator.CaptionTextView
import com.gardavan.app.presentation.view.Typography
import layout.LinearParams
import style.ColorPalette

class LabeledContainer(context: Context) : LinearLayout(context) {

    private val titleView: CaptionTextView = CaptionTextView(context).apply {
        applyTextColor(ColorPalette.gray1)
        applyTypography(Typography.B16)
    }
    private val contentLayout: LinearLayout

    init {
        orientation = HORIZONTAL
        clipToPadding = false
        // With clipToPadding off, the 2dp of bottom padding leaves space that children may draw
        // into.
        setPadding(0, 0, 0, dpToPx(2))

        addView(titleView, LinearParams.Factory.createWeightedMatchParent())

        contentLayout = LinearLayout(context)
        val heightPadding = dpToPx(25)
        addView(contentLayout, LinearParams(ViewGroup.LayoutParams.WRAP_CONTENT, heightPadding))
    }

    /**
     * The backing value starts empty; the title view changes only when this property is assigned.
     */
    var text: String = ""
        set(value) {
            field = value
            titleView.text = value
        }

    fun addContent(view: View, params: LinearParams) {
        contentLayout.addView(view, params)
        contentLayout.requestLayout()
    }

    fun setTypography(typography: Typography) {
        titleView.applyTypography(typography)
    }
}
