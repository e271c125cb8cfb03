/*
 * Shows a frame at least 30dp tall with a red "Remove All" caption pinned to the vertical center
 * of its end edge. Only a tap on the caption itself calls onDeleteAllItemsClick; the rest of the
 * frame does nothing.
 */
package app.presentation.cart

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.localized
import app.ext.applyTextColor
import app.ui.navigator.CaptionTextView
import layout.FrameParams
import style.ColorPalette
import app.ext.dp

@SuppressLint("ViewConstructor")
class RemoveAllItemsView(context: Context, private val onDeleteAllItemsClick: () -> Unit) : FrameLayout(context) {

    init {
        minimumHeight = 30.dp

        CaptionTextView(context).apply {
            text = localized("Remove All")
            applyTextColor(ColorPalette.red)
            setOnClickListener { onDeleteAllItemsClick() }
            addView(this, FrameParams.Factory.createWrapContent().apply {
                gravity = Gravity.CENTER_VERTICAL or Gravity.END
            })
        }
    }
}
