package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A tap on an item of a [ClickablePagingAdapter], reported with its adapter position. */
class PagingClickListener(
    private val adapter: ClickablePagingAdapter<*, *>,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.onItemBound(holder.bindingAdapterPosition)
    }
}

/** A long press on an item of a [ClickablePagingAdapter]; it is not consumed. */
class PagingLongClickListener(
    private val adapter: ClickablePagingAdapter<*, *>,
    private val holder: RecyclerView.ViewHolder
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean = false
}
