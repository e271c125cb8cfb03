/*
 * Holds fixed size presets for grid and list cells, as CellDims values imported under the name
 * LayoutSpec. Each preset sets either an aspectRatio with a null itemHeight, or a null aspectRatio
 * with an itemHeight that is fixed or WRAP_CONTENT. All of them use a 20dp horizontal margin. The
 * nested CategoryHome and ProductHome objects point at existing presets rather than defining new
 * ones.
 */
package app.ui.home

import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import dims.CellDims as LayoutSpec
import app.ext.dpToPx

/**
 * The values are converted to pixels when the object is first initialized, and the results are
 * kept from then on.
 */
object LayoutSpecs {
    val wideSpec = LayoutSpec(
        aspectRatio = 2f,
        itemWidth = dpToPx(300),
        itemHeight = null,
        horizontalMargin = dpToPx(20)
    )

    val narrowSpec = LayoutSpec(
        aspectRatio = null,
        itemWidth = dpToPx(300),
        itemHeight = WRAP_CONTENT,
        horizontalMargin = dpToPx(20)
    )

    object ItemSpecs {
        val smallSpec = LayoutSpec(
            aspectRatio = null,
            itemWidth = dpToPx(160),
            itemHeight = WRAP_CONTENT,
            horizontalMargin = dpToPx(20)
        )

        val listItemSpec = LayoutSpec(
            aspectRatio = null,
            itemWidth = dpToPx(300),
            itemHeight = dpToPx(180),
            horizontalMargin = dpToPx(20)
        )
        val wideItemSpec = LayoutSpec(
            aspectRatio = null,
            itemWidth = dpToPx(320),
            itemHeight = dpToPx(166),
            horizontalMargin = dpToPx(20)
        )

        val ratio25Spec = LayoutSpec(
            aspectRatio = 2.5f,
            itemWidth = dpToPx(300),
            itemHeight = null,
            horizontalMargin = dpToPx(20)
        )
        val ratio21Spec = LayoutSpec(
            aspectRatio = 2.1f,
            itemWidth = dpToPx(300),
            itemHeight = null,
            horizontalMargin = dpToPx(20)
        )
    }
    object ButtonSpecs {
        val buttonSpec = LayoutSpec(
            aspectRatio = null,
            itemWidth = dpToPx(160),
            itemHeight = WRAP_CONTENT,
            horizontalMargin = dpToPx(20)
        )

        val compactButtonSpec = LayoutSpec(
            aspectRatio = null,
            itemWidth = dpToPx(120),
            itemHeight = WRAP_CONTENT,
            horizontalMargin = dpToPx(20)
        )
    }

    object CategoryHome {
        /**
         * This is the same instance as compactButtonSpec, so changing that preset also changes
         * category cells. ProductHome is tied to smallSpec the same way.
         */
        val cellDims = ButtonSpecs.compactButtonSpec
    }

    object ProductHome {
        val cellDims = ItemSpecs.smallSpec
    }
}
