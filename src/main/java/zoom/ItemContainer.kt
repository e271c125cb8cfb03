package zoom

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A vertical list of rows, each running its action when tapped.
 */
class ItemContainer(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
    }

    fun addItem(item: View, params: ViewGroup.LayoutParams, onClick: () -> Unit) {
        item.setOnClickListener { onClick() }
        addView(item, params)
    }
}
