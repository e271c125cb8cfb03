/*
 * Gives FrameLayout params in three shapes: full size, full width with a wrapped height, and
 * wrapped both ways. Factory builds each shape, and the companion's names are aliases for them.
 * For example, match, matchParent and createMatchParent all return new MATCH_PARENT by
 * MATCH_PARENT params.
 */
package layout

import android.view.Gravity
import android.widget.FrameLayout

class FrameParams(width: Int, height: Int) : FrameLayout.LayoutParams(width, height) {

    companion object {
        const val DEFAULT_FLAGS = Gravity.NO_GRAVITY

        // The short names the views call, one per Factory shape.
        fun matchParent() = Factory.createMatchParent()
        fun createMatchParent() = Factory.createMatchParent()
        fun match() = Factory.createMatchParent()
        fun matchWidthWrapHeight() = Factory.createMatchWidthWrapHeight()
        fun createMatchWidthWrapHeight() = Factory.createMatchWidthWrapHeight()
        /**
         * matchWidth wraps the height, unlike matchParent, which fills it.
         */
        fun matchWidth() = Factory.createMatchWidthWrapHeight()
        fun wrapContent() = Factory.createWrapContent()
        fun createWrapContent() = Factory.createWrapContent()
    }

    object Factory {
        fun createMatchParent() = FrameParams(MATCH_PARENT, MATCH_PARENT)

        fun createMatchWidthWrapHeight() = FrameParams(MATCH_PARENT, WRAP_CONTENT)

        fun createWrapContent() = FrameParams(WRAP_CONTENT, WRAP_CONTENT)
    }
}
