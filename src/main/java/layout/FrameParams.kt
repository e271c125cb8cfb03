package layout

import android.view.Gravity
import android.widget.FrameLayout

/**
 * Built without a gravity, so FrameLayout places the child at its default top-start corner.
 */
class FrameParams(width: Int, height: Int) : FrameLayout.LayoutParams(width, height) {

    companion object {
        const val DEFAULT_FLAGS = Gravity.NO_GRAVITY
    }

    object Factory {
        fun createMatchParent() = FrameParams(MATCH_PARENT, MATCH_PARENT)

        fun createMatchWidthWrapHeight() = FrameParams(MATCH_PARENT, WRAP_CONTENT)

        fun createWrapContent() = FrameParams(WRAP_CONTENT, WRAP_CONTENT)
    }
}
