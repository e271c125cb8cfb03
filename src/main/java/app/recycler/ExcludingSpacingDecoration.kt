package app.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * An item decorator that adds equal spacing between all items, except those matching [excludeViewTypes].
 */
class ExcludingSpacingDecoration(
    private val topOffsetPosition: Int,
    private val spacing: Int,
    private val excludeViewTypes: List<Int>,
) : RecyclerView.ItemDecoration() {
    constructor(topOffsetPosition: Int, spacing: Int) : this(topOffsetPosition, spacing, emptyList())
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val position = parent.getChildAdapterPosition(view)
        // With exclusions set, the top-offset rule is never applied. Excluded view types get no
        // offsets at all.
        if (excludeViewTypes.isNotEmpty()) {
            if (parent.adapter?.getItemViewType(position) in excludeViewTypes) return
        } else if (position < topOffsetPosition) outRect.top = spacing
        val halfSpacing = spacing / 2
        outRect.left = halfSpacing
        outRect.right = halfSpacing
        // Bottom inset is the full spacing, while the sides use half each.
        outRect.bottom = spacing
    }
}
