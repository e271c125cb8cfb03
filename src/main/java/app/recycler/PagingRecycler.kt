/*
 * Attaches a paging adapter with a load-state footer to a RecyclerView. When the layout manager is
 * a grid, its span lookup is wrapped first so that the footer fills a whole row.
 */
package app.recycler

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.DomainModel
import com.gardavan.app.presentation.ui.common.recycler.PagingLoadStateAdapter

fun <V : View, M : DomainModel> RecyclerView.setupPagingAdapter(
    pagingAdapter: ClickablePagingAdapter<V, M>,
) {
    val recycler = this
    if (layoutManager is GridLayoutManager) {
        val gridLayoutManager = layoutManager as GridLayoutManager
        // Captured before it is replaced, so ordinary items keep their earlier span sizes.
        val defaultSpanSizeLookup = gridLayoutManager.spanSizeLookup
        // The load state footer sits right after the last item and takes the whole row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Paged items occupy positions 0 until itemCount, so position itemCount is the
                // footer. With 20 items and 3 spans, position 20 gets span 3.
                return if (
                    position == pagingAdapter.itemCount
                ) (recycler.layoutManager as GridLayoutManager).spanCount
                else defaultSpanSizeLookup.getSpanSize(position)
            }
        }
    }
    // withLoadStateFooter joins both adapters into one, so the footer always follows the last
    // paged item.
    adapter = pagingAdapter.withLoadStateFooter(PagingLoadStateAdapter(pagingAdapter))
}
