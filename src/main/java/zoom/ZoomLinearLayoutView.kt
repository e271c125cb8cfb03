package zoom

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A group of options, one of them selected: a tapped option becomes the selected one and runs its
 * action.
 */
class ZoomLinearLayoutView(context: Context) : LinearLayout(context) {

    fun addOption(option: View, params: ViewGroup.LayoutParams, onClick: () -> Unit) {
        option.setOnClickListener {
            setSelectedIndex(indexOfChild(option))
            onClick()
        }
        addView(option, params)
    }

    /** Marks the option at [index] selected and the others not; -1 selects none. */
    fun setSelectedIndex(index: Int) {
        for (i in 0 until childCount) getChildAt(i).isSelected = i == index
    }
}
