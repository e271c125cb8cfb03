package app.colors

import android.content.Context
import android.content.res.Configuration

/**
 * A colour for the light theme and one for the dark theme; without a dark colour the light one
 * serves both.
 */
open class ColorPair(val light: Int, val dark: Int? = null) {

    open val lightColor: Int get() = light

    open val darkColor: Int get() = dark ?: light

    fun getColor(context: Context): Int {
        val night = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return if (night == Configuration.UI_MODE_NIGHT_YES) darkColor else lightColor
    }
}
