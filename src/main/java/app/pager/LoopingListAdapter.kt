package app.pager

import android.annotation.SuppressLint
import android.view.View
import app.recycler.ClickableAdapter

abstract class LoopingListAdapter<T, V: View>: ClickableAdapter<V>() {

	var items = emptyList<T>()

	// pads the list with the last two items in front and the first two behind so paging can wrap around
	@SuppressLint("NotifyDataSetChanged")
	fun submitItems(items: List<T>) {
		// Empty and single-item lists stay as they are; A,B,C becomes B,C,A,B,C,A,B, with the real
		// items from index 2.
		this.items = if (items.size > 1) {
			val list = mutableListOf<T>()
			list.addAll(items)
			list.add(0, items[items.size - 1])
			list.add(0, items[items.size - 2])
			list.add(items[0])
			list.add(items[1])
			list
		} else
			items
		notifyDataSetChanged()
	}
}
