package app.colors

import android.content.Context
import android.content.res.Configuration
import androidx.core.graphics.ColorUtils

/**
 * A colour for the light theme and one for the dark theme; without a dark colour the light one
 * serves both.
 */
open class ColorPair(val light: Int, val dark: Int? = null) {

    open val lightColor: Int get() = light

    open val darkColor: Int get() = dark ?: light

    /** The colour for the context's current theme. */
    fun resolve(context: Context): Int {
        val night = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return if (night == Configuration.UI_MODE_NIGHT_YES) darkColor else lightColor
    }

    /** Both colours with their alpha set to alpha (0-255). */
    fun withAlpha(alpha: Int): ColorPair {
        val base = this
        return object : ColorPair(light, dark) {
            override val lightColor: Int get() = ColorUtils.setAlphaComponent(base.lightColor, alpha)
            override val darkColor: Int get() = ColorUtils.setAlphaComponent(base.darkColor, alpha)
        }
    }
}
