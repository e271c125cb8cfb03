/*
 * Supplies ConstraintLayout params in two shapes, wrapped both ways or zero width with a wrapped
 * height. They come through a Factory object and companion aliases. Each call returns a new
 * instance, so callers may change one without touching another.
 */
package layout

import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout

class ConstraintParams(width: Int, height: Int) : ConstraintLayout.LayoutParams(width, height) {

    companion object {
        const val DEFAULT_FLAGS = Gravity.NO_GRAVITY

        // The short names the views call, one per Factory shape.
        fun wrapContent() = Factory.createWrapContent()
        /**
         * Only the width is MATCH_CONSTRAINT here, and the height still wraps.
         */
        fun matchConstraint() = Factory.createZeroWidthWrapHeight()
        fun zeroWidthWrapHeight() = Factory.createZeroWidthWrapHeight()
        fun createZeroWidthWrapHeight() = Factory.createZeroWidthWrapHeight()
    }

    object Factory {
        fun createWrapContent(): ConstraintParams {
            return ConstraintParams(WRAP_CONTENT, WRAP_CONTENT)
        }

        fun createZeroWidthWrapHeight(): ConstraintParams {
            return ConstraintParams(MATCH_CONSTRAINT, WRAP_CONTENT)
        }
    }
}
