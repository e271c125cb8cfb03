/*
 * Builds home sections in code. DialogBaseIds is a vertical LinearLayout that stacks a header row
 * above a horizontal RecyclerView. The header holds a B16 title and a 24dp arrow icon.
 */
package app.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.icon.ResourceIconView
import app.language.LanguageManager
import app.ui.navigator.CaptionTextView
import com.gardavan.app.core.entity.Category
import layout.LinearParams
import com.gardavan.app.presentation.view.Typography
import app.ext.applyTypography
import app.ext.dpToPx

/** Home sections: a title row with a more button over a horizontal list. */
object DialogBase {

    /** The home categories section; its more button runs cancelAction, which opens the categories tab. */
    @SuppressLint("ViewConstructor")
    class DialogBaseIds(
        context: Context,
        val localizationManager: LanguageManager,
        @JvmField val cancelAction: () -> Unit,
        val onCategoryClick: (Category) -> Unit
    ) : LinearLayout(context) {

        val titleTextView = CaptionTextView(context).apply { applyTypography(Typography.B16) }
        val iconButton = ResourceIconView(context).apply { setIcon("arrowRight") }
        /**
         * With clipToPadding off, items scroll into the 20dp side padding instead of being cut off
         * at its edge.
         */
        val recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            clipToPadding = false
            val gap = dpToPx(20)
            setPaddingRelative(gap, 0, gap, 0)
        }

        init {
            orientation = VERTICAL
            val header = LinearLayout(context).apply {
                orientation = HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                val gap = dpToPx(20)
                // Relative padding mirrors in right-to-left layouts. The extra 10dp at the bottom
                // separates the header from the list below it.
                setPaddingRelative(gap, 0, gap, dpToPx(10))
                // The title gets weighted params so it fills the space beside the fixed 24dp icon.
                addView(titleTextView, LinearParams.createWeightedWrapHeight())
                addView(iconButton, LinearParams(dpToPx(24), dpToPx(24)))
            }
            // Children are added in order, so the header sits above the list.
            addView(header, LinearParams.createMatchWidthWrapHeight())
            addView(recyclerView, LinearParams.createMatchWidthWrapHeight())
        }

        companion object {
            const val dialogId = 0
        }
    }
}
