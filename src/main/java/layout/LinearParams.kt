/*
 * Builds LinearLayout params. The primary constructor takes the weight first and moves it last
 * when calling the base class. The two-argument constructor means a weight of zero. Factory holds
 * unweighted shapes and weight-1 shapes, and the companion exposes them under many alias names,
 * each returning a new object.
 */
package layout

import android.view.Gravity
import android.widget.LinearLayout
import app.ext.dpToPx

class LinearParams(weight: Float, width: Int, height: Int) : LinearLayout.LayoutParams(width, height, weight) {

    constructor(width: Int, height: Int) : this(0F, width, height)

    companion object {
        const val DEFAULT_FLAGS = Gravity.NO_GRAVITY

        // The short names the views call, one per Factory shape.
        fun matchWidthWrapHeight() = Factory.createMatchWidthWrapHeight()
        fun createMatchWidthWrapHeight() = Factory.createMatchWidthWrapHeight()
        fun matchWidth() = Factory.createMatchWidthWrapHeight()
        fun rowParams() = Factory.createMatchWidthWrapHeight()
        fun matchParent() = LinearParams(MATCH_PARENT, MATCH_PARENT)
        fun wrap() = Factory.createWrapContent()
        fun wrapContent() = Factory.createWrapContent()
        fun createWrapContent() = Factory.createWrapContent()
        fun createWeightedMatchParent() = Factory.createWeightedMatchParent()
        fun createWeightedMatchWidth() = Factory.createWeightedMatchWidth()
        fun createWeightedFixedWidth() = Factory.createWeightedFixedWidth()
        fun createWeightedWrapHeight() = Factory.createWeightedWrapHeight()
        fun weighted() = Factory.createWeightedWrapHeight()

        /** A full-width line one dp high, for dividers. */
        fun divider() = LinearParams(MATCH_PARENT, dpToPx(1))
        fun weightedWrapHeight() = Factory.createWeightedWrapHeight()
    }

    object Factory {
        fun createMatchWidthWrapHeight() = LinearParams(MATCH_PARENT, WRAP_CONTENT)
        fun createWrapContent() = LinearParams(WRAP_CONTENT, WRAP_CONTENT)

        fun createWeightedMatchParent() = LinearParams(1F, MATCH_PARENT, MATCH_PARENT)
        /**
         * A zero height with weight 1 lets a vertical LinearLayout share out its height by weight.
         */
        fun createWeightedMatchWidth() = LinearParams(1F, MATCH_PARENT, 0)

        /**
         * This shape has weight 1, a fixed width of 1 px and a height of 0.
         */
        fun createWeightedFixedWidth() = LinearParams(1F, 1, 0)

        /**
         * A zero width with weight 1 lets a horizontal LinearLayout split its width by weight. For
         * example, two such children in 300 px get 150 px each.
         */
        fun createWeightedWrapHeight() = LinearParams(1F, 0, WRAP_CONTENT)
    }
}
