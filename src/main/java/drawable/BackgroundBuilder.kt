package drawable

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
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
    }

    val state = State()

    fun cornerRadius(radius: Int) = apply { state.cornerRadius = radius }

    fun fillColor(color: ColorPair) = apply { state.fill = color }

    fun strokeColor(color: ColorPair) = apply { state.strokeColor = color }

    fun build(): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = state.cornerRadius.toFloat()
        state.fill?.let { drawable.setColor(it.resolve(context)) }
        state.strokeColor?.let { drawable.setStroke(state.strokeWidth, it.resolve(context)) }
        return drawable
    }
}
