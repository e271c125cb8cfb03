package drawable

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import app.colors.ColorPair

/**
 * Builds a rounded rectangle background: a fill, a stroke of state.strokeWidth pixels and a corner
 * radius, with the colours resolved for the context's theme.
 */
class BackgroundBuilder(private val context: Context) {

    class State {
        var fill: ColorPair? = null
        var strokeColor: ColorPair? = null
        var strokeWidth: Int = 0
        var cornerRadius: Int = 0
        var insets: IntArray? = null
    }

    val state = State()

    var cornerRadius: Int
        get() = state.cornerRadius
        set(value) { state.cornerRadius = value }

    /** The fill colour. */
    var color: ColorPair?
        get() = state.fill
        set(value) { state.fill = value }

    fun insets(left: Int, top: Int, right: Int, bottom: Int) = apply { state.insets = intArrayOf(left, top, right, bottom) }

    fun cornerRadius(radius: Int) = apply { state.cornerRadius = radius }

    fun fillColor(color: ColorPair) = apply { state.fill = color }

    fun strokeColor(color: ColorPair) = apply { state.strokeColor = color }

    fun build(): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = state.cornerRadius.toFloat()
        state.fill?.let { drawable.setColor(it.resolve(context)) }
        state.strokeColor?.let { drawable.setStroke(state.strokeWidth, it.resolve(context)) }
        val insets = state.insets ?: return drawable
        return InsetDrawable(drawable, insets[0], insets[1], insets[2], insets[3])
    }
}
