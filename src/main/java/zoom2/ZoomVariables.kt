/*
 * Mutable holder grouping a scale, x and y focus values, and an optional ImageView scale type.
 */
package zoom2

import android.widget.ImageView

public data class ZoomVariables(
    var scale: Float,
    var focusX: Float,
    var focusY: Float,
    var scaleType: ImageView.ScaleType?
)
