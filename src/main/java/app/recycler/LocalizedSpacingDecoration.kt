package app.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.language.LanguageManager

/**
 * An [RecyclerView.ItemDecoration] implementation that adds horizontal padding
 * of half [spacing] between items, leaving out the outer edges of the first and last item of the list.
 *
 * @param localizationManager An instance of [LanguageManager] used to determine the layout direction.
 * @param spacing The spacing between the items.
 */
class LocalizedSpacingDecoration(
    localizationManager: LanguageManager,
    spacing: Int,
) : RecyclerView.ItemDecoration() {

    /**
     * Read once at construction, so a later direction change needs a new decoration.
     */
    private val isRtl = localizationManager.isRtl()
    private val halfSpacing = spacing / 2

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // With no adapter attached, no item counts as last.
        val isLast = position == parent.adapter?.itemCount?.dec()
        val isFirst = position == 0
        // In RTL the first item is rightmost, so the outer edges swap. LTR, 3 items, spacing 16:
        // first 0/8, middle 8/8, last 8/0. A single item gets 0/0.
        outRect.left = when {
            isRtl -> if (!isLast) halfSpacing else 0
            isFirst.not() -> halfSpacing
            else -> 0
        }
        outRect.right = when {
            isRtl -> if (!isFirst) halfSpacing else 0
            isLast.not() -> halfSpacing
            else -> 0
        }
    }
}
