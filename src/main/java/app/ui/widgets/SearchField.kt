/*
 * Builds a search input row: a rounded, gray-bordered background holding a search icon and a
 * single-line EditText, both vertically centered with 10dp left margins. Callers reach the
 * EditText through getEditText to read its text or attach listeners.
 */
package app.ui.widgets

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import drawable.BackgroundBuilder
import app.ext.dpToPx
import app.ext.applyTypography
import app.ext.setMarginsEdges
import app.ext.applyTextColor
import app.ext.setSingleLineEllipsis
import com.gardavan.app.presentation.view.Typography
import layout.LinearParams
import style.ColorPalette
import zoom.ErrorIndicator

class SearchField(context: Context) : LinearLayout(context) {

    private val editText: EditText

    init {
        val heightPx = dpToPx(40)
        val leftPadding = dpToPx(10)

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = heightPx

        background = BackgroundBuilder(context).apply {
            setStrokeColor(ColorPalette.gray5)
            state.strokeWidth = dpToPx(1)
            setCornerRadius(dpToPx(5))
        }.build()

        // Icon
        val iconView = ErrorIndicator(this.context).apply {
            setColor(ColorPalette.gray4)
            setIcon("search")
        }
        // The icon is 65% of the 40dp row height, truncated; for example, 120px becomes 78px.
        val iconSize = (heightPx * 0.65).toInt()
        addView(iconView, LinearParams(iconSize, iconSize).apply {
            setMarginsEdges(leftPadding, 0, 0, 0)
        })

        // EditText
        editText = EditText(this.context).apply {
            // A transparent-stroke background replaces the EditText's default one, so only the
            // outer border shows.
            background = BackgroundBuilder(this.context).apply {
                setStrokeColor(ColorPalette.transparent)
            }.build()
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            // A generated id lets Android save and restore the typed text when the view is
            // recreated.
            id = View.generateViewId()
            hint = localized("Search")
            imeOptions = EditorInfo.IME_ACTION_DONE
            applyTypography(Typography.R14)
            applyTextColor(ColorPalette.gray1)
            setHintTextColor(ColorPalette.gray2.resolve(this.context))
            setSingleLineEllipsis()
        }

        // A width of -1 is MATCH_PARENT, so the field fills the space left after the icon, at the
        // full 40dp height.
        addView(editText, LinearParams(-1, heightPx).apply {
            setMarginsEdges(leftPadding, 0, 0, 0)
        })
    }

    fun getEditText(): EditText = editText
}
