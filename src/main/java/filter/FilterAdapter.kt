/*
 * Shows a list of applied filters as removable label views, each showing its filter's title.
 * onItemPositionChanged passes the filter at that position to the constructor's callback. Binding
 * lets the parent adapter do its own work first, then sets the label text. DiffUtil treats filters
 * with equal titles as the same row and uses full equality to decide whether that row must be
 * rebound.
 */
package filter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.gardavan.app.core.entity.AppliedFilters
import app.recycler.ClickableListAdapter
import app.ui.home.RemovableLabelView

class FilterAdapter(
    val onFilterClickListener: (AppliedFilters.Filter) -> Unit
) : ClickableListAdapter<AppliedFilters.Filter, RemovableLabelView>(
    FilterDiffCallback
) {

    override fun onItemPositionChanged(position: Int) {
        val filter = getItem(position)
        // Nothing is reported when getItem yields null for this position.
        filter?.run(onFilterClickListener)
    }

    override fun onBindViewHolder(
        holder: ClickableListViewHolder<RemovableLabelView>,
        position: Int
    ) {
        // The parent bind runs first so that its own handling of the holder is in place before the
        // text is set.
        super.onBindViewHolder(holder, position)
        getItem(position)?.also { holder.view.labelView.text = it.title }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ClickableListViewHolder<RemovableLabelView> {
        val view = RemovableLabelView(parent.context)
        return ClickableListViewHolder<RemovableLabelView>(view)
    }

    /**
     * A filter whose title changes counts as a removed row plus an inserted one, while a change to
     * any other field under the same title only rebinds the existing row.
     */
    object FilterDiffCallback : DiffUtil.ItemCallback<AppliedFilters.Filter>() {
        override fun areContentsTheSame(
            oldItem: AppliedFilters.Filter,
            newItem: AppliedFilters.Filter
        ): Boolean = oldItem == newItem

        override fun areItemsTheSame(
            oldItem: AppliedFilters.Filter,
            newItem: AppliedFilters.Filter
        ): Boolean = oldItem.title == newItem.title
    }
}
