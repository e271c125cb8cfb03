package app.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    private val spanCount: Int,
    private val spacing: Int,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val halfSpacing = spacing / 2
        // Half spacing on each side makes full spacing between neighbours. Every row gets a half
        // top inset, which together with the half bottom inset of the row above makes full spacing.
        outRect.set(
            /* left = */ halfSpacing,
            /* top = */
            if (parent.getChildAdapterPosition(view) < spanCount)
                halfSpacing
            else
                halfSpacing,
            /* right = */ halfSpacing,
            /* bottom = */ halfSpacing
        )
    }
}
