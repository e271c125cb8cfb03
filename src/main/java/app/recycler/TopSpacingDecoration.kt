/*
 * Adds spacing above each list item except the first item and any BannerView, which sit flush.
 */
package app.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import banners.BannerView

class TopSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position keep their offsets unchanged.
        if (position == RecyclerView.NO_POSITION) return
        outRect.top = if (position == 0 || view is BannerView) 0 else spacing
    }
}
