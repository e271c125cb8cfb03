package drawable

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import app.colors.ColorPair

/**
 * Builds a view background: a rectangle with a fill, rounded corners and an optional stroke, inset
 * when insets are given. Each build() makes a new drawable from the builder's current settings.
 */
class BackgroundBuilder(val context: Context) {

    /** The shape's settings; [width] is the stroke width. */
    class State {
        var fillColor: Int? = null
        var strokeColor: Int? = null
        var strokeWidth: Int = 0
        var cornerRadius: Int = 0
        var cornerRadii: FloatArray? = null
        var width: Int
            get() = strokeWidth
            set(value) { strokeWidth = value }
    }

    val state = State()
    val shape: State get() = state
    val stroke: State get() = state

    /** The fill: a [ColorPair] resolved for the current theme, or a colour int. */
    var color: Any? = null
        set(value) {
            field = value
            state.fillColor = when (value) {
                is ColorPair -> value.resolve(context)
                is Int -> value
                else -> null
            }
        }

    private var insets: IntArray? = null

    fun setCornerRadius(radius: Int) {
        state.cornerRadius = radius
    }

    fun cornerRadius(radius: Int) = setCornerRadius(radius)

    /** Top-left, top-right, bottom-right and bottom-left radii. */
    fun setCornerRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) {
        state.cornerRadii = floatArrayOf(
            topLeft.toFloat(), topLeft.toFloat(), topRight.toFloat(), topRight.toFloat(),
            bottomRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat(), bottomLeft.toFloat()
        )
    }

    fun cornerRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) =
        setCornerRadii(topLeft, topRight, bottomRight, bottomLeft)

    fun setFillColor(fill: ColorPair) {
        color = fill
    }

    fun setFill(fill: ColorPair) = setFillColor(fill)

    fun fill(fill: ColorPair) = setFillColor(fill)

    fun fillColor(fill: ColorPair) = setFillColor(fill)

    fun setStrokeColor(strokeColor: ColorPair) {
        state.strokeColor = strokeColor.resolve(context)
        if (state.strokeWidth == 0) state.strokeWidth = 1
    }

    fun strokeColor(strokeColor: ColorPair) = setStrokeColor(strokeColor)

    fun borderColor(strokeColor: ColorPair) = setStrokeColor(strokeColor)

    fun insets(start: Int, end: Int, top: Int, bottom: Int) {
        insets = intArrayOf(start, end, top, bottom)
    }

    fun build(): Drawable {
        val s = state
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(s.fillColor ?: 0)
            val radii = s.cornerRadii
            if (radii != null) cornerRadii = radii else cornerRadius = s.cornerRadius.toFloat()
            s.strokeColor?.let { setStroke(s.strokeWidth, it) }
        }
        val i = insets ?: return drawable
        return InsetDrawable(drawable, i[0], i[2], i[1], i[3])
    }
}
