package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A tap on an item of a clickable adapter: kind 0 reports it to a [ClickableAdapter], kind 1 to a
 * [ClickableListAdapter], each with the item's adapter position.
 */
class ItemClickListener(
    private val kind: Int,
    private val adapter: RecyclerView.Adapter<*>,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {

    constructor(adapter: ClickableAdapter<*>, holder: RecyclerView.ViewHolder) : this(0, adapter, holder)

    override fun onClick(view: View) {
        val position = holder.bindingAdapterPosition
        when (kind) {
            0 -> (adapter as ClickableAdapter<*>).onItemRemoved(position)
            else -> (adapter as ClickableListAdapter<*, *>).onItemPositionChanged(position)
        }
    }
}

/** A long press on an item of a [ClickableAdapter]; it is consumed. */
class ItemLongClickListener(
    private val adapter: ClickableAdapter<*>,
    private val holder: RecyclerView.ViewHolder
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        adapter.onEmptyStateChanged()
        return true
    }
}

/** A long press on an item of a [ClickableListAdapter]; it is not consumed. */
class ListItemLongClickListener(
    private val adapter: ClickableListAdapter<*, *>,
    private val holder: RecyclerView.ViewHolder
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean = false
}
