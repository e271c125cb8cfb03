/*
 * Spinner adapter for strings that, like DateAdapter, puts a null placeholder at position 0. Real
 * strings start at position 1, and the first row cannot be picked.
 */
package ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.gardavan.app.presentation.view.Typography
import app.ext.applyTypography
import app.ext.dpToPx
import style.ColorPalette
import app.ext.applyTextColor
import app.ui.navigator.CaptionTextView
import java.util.ArrayList

class StringAdapter(context: Context, list: ArrayList<String>) :
    ArrayAdapter<String>(context, 0, mutableListOf<String?>(null).apply { addAll(list) }) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // At position 0 the dropdown shows an empty plain View, so the placeholder shows no text.
        return if (position != 0)
            createView(position)
        else View(context)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The selected view comes from the same builder, so it is an empty CaptionTextView while
        // the placeholder is selected.
        return createView(position)
    }

    // Builds a new padded text view on every call, with half of 20 dp on each side. A null item
    // leaves the text empty.
    fun createView(position: Int): CaptionTextView {
        return CaptionTextView(context).apply {
            val padding = dpToPx(20) / 2
            setPadding(padding, padding, padding, padding)
            applyTypography(Typography.R14)
            applyTextColor(ColorPalette.gray1)
            getItem(position)?.let {
                text = it
            }
        }
    }

    // Position 0 holds an empty placeholder entry
    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }

}
