/*
 * FrameLayout params of full width and a given height. create passes MATCH_PARENT as that height,
 * so it fills both directions.
 */
package layout

import android.view.Gravity
import android.widget.FrameLayout

class MatchWidthParams(height: Int) : FrameLayout.LayoutParams(MATCH_PARENT, height) {

    companion object {
        const val DEFAULT_FLAGS = Gravity.NO_GRAVITY

        fun create() = Factory.create()
    }

    object Factory {
        fun create() = MatchWidthParams(MATCH_PARENT)
    }
}
