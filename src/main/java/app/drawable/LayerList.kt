package app.drawable

import android.graphics.drawable.Drawable

/**
 * The layers of a layer drawable, bottom first, each with its insets in pixels; start and end
 * stay Int.MIN_VALUE (unset) unless given.
 */
class LayerList {
    val layers = ArrayList<Layer>()

    class Layer(val drawable: Drawable) {
        var left = 0
        var right = 0
        var start = Int.MIN_VALUE
        var end = Int.MIN_VALUE
    }
}
