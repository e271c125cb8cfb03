package zoom

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A vertical layout of rows that can bring one of its rows into view.
 */
open class ZoomLayout(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
    }

    /** Scrolls the screen so [child] is shown. */
    fun centerView(child: View) {
        child.requestRectangleOnScreen(android.graphics.Rect(0, 0, child.width, child.height))
    }
}

/**
 * A [ZoomLayout] whose rows are added and laid out again one by one.
 */
class ZoomLinearLayout(context: Context) : ZoomLayout(context) {

    fun addRow(row: View, params: ViewGroup.LayoutParams) = addView(row, params)

    fun refreshChild(child: View) = child.requestLayout()
}
