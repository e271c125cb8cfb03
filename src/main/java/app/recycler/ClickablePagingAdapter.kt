package app.recycler

import android.view.View
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.network.DomainModel

/**
 * A base adapter that provides click listeners for its items.
 *
 * @param V The type of view used within the ViewHolder
 * @param M The type of data displayed by this adapter
 */
abstract class ClickablePagingAdapter<V : View, M : DomainModel>(diffCallback: DiffUtil.ItemCallback<M>) :
    PagingDataAdapter<M, ClickablePagingAdapter<V, M>.ClickablePagingViewHolder<V>>(diffCallback) {

    /**
     * Listeners are set again on each bind, replacing any from an earlier item. They get the
     * holder, not the bound position.
     */
    override fun onBindViewHolder(holder: ClickablePagingViewHolder<V>, position: Int) {
        with(holder.view) {
            setOnClickListener(PagingClickListener(this@ClickablePagingAdapter, holder))
            setOnLongClickListener(PagingLongClickListener(this@ClickablePagingAdapter, holder))
        }
    }

    open fun onItemBound(position: Int) {}

    /**
     * Unchecked cast: T is erased, so a view of the wrong type fails only where it is used as T.
     */
    inner class ClickablePagingViewHolder<T : View>(view: View) : RecyclerView.ViewHolder(view) {
        val view = view as T
    }
}
