/*
 * Builds FrameLayout params of full width and a caller-given height. Both create and matchWidth
 * pass MATCH_PARENT as that height, so they fill the parent in both directions.
 */
package layout

import android.view.Gravity
import android.widget.FrameLayout

class FixedHeightParams(height: Int) : FrameLayout.LayoutParams(MATCH_PARENT, height) {

    companion object {
        const val DEFAULT_FLAGS = Gravity.NO_GRAVITY

        fun create() = Factory.create()
        fun matchWidth() = Factory.create()
    }

    object Factory {
        fun create() = FixedHeightParams(MATCH_PARENT)
    }
}
