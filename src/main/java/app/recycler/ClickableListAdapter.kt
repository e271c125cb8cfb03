/*
 * Base ListAdapter that diffs items with the given callback. Each time a holder is bound, it
 * attaches fresh click and long-click listeners to the holder's view. Subclasses must implement
 * onItemPositionChanged.
 */
package app.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class ClickableListAdapter<T, V : View>(diffCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, ClickableListAdapter<T, V>.ClickableListViewHolder<V>>(diffCallback) {

    override fun onBindViewHolder(holder: ClickableListViewHolder<V>, position: Int) {
        // Listeners are set on every bind and replace those left from the holder's previous item.
        with(holder.view) {
            setOnClickListener(ItemClickListener(1, this@ClickableListAdapter, holder))
            setOnLongClickListener(ListItemLongClickListener(this@ClickableListAdapter, holder))
        }
    }

    abstract fun onItemPositionChanged(position: Int)

    inner class ClickableListViewHolder<T : View>(view: ViewGroup) : RecyclerView.ViewHolder(view) {
        // Exposes the view typed as T, so subclasses can bind it without casting.
        val view = view as T
    }
}
