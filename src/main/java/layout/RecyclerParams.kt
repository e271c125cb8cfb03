/*
 * Passes a width and a height straight to RecyclerView item params, adding nothing.
 */
package layout

import android.view.Gravity
import androidx.recyclerview.widget.RecyclerView

class RecyclerParams(width: Int, height: Int) : RecyclerView.LayoutParams(width, height) {

    companion object {
        const val DEFAULT_FLAGS = Gravity.NO_GRAVITY
    }
}
