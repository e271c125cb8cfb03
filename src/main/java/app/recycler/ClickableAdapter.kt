package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A base adapter that provides click listeners for its items.
 *
 * @param V The type of view used within the ViewHolder
 */
abstract class ClickableAdapter<V : View> :
    RecyclerView.Adapter<ClickableAdapter<V>.ClickableViewHolder<V>>() {

    /**
     * Listeners are set on every bind, replacing those left on a recycled view. They get the
     * holder, not this bind's position.
     */
    override fun onBindViewHolder(holder: ClickableViewHolder<V>, position: Int) {
        with(holder.view) {
            setOnClickListener(ItemClickListener(this@ClickableAdapter, holder))
            setOnLongClickListener(ItemLongClickListener(this@ClickableAdapter, holder))
        }
    }

    open fun onEmptyStateChanged() {}

    open fun onItemRemoved(position: Int) {}

    inner class ClickableViewHolder<T : View>(view: View) : RecyclerView.ViewHolder(view) {
        val view = view as T
    }
}
