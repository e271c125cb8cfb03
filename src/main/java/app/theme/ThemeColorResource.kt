/*
 * Color pair whose light and dark values are looked up through getColor, using keys built from the
 * theme name.
 */
package app.theme

import app.colors.ColorPair
import app.ext.getColor

class ThemeColorResource(
    private val themeName: String,
    private val fallbackColor: Int,
    fallbackDarkColor: Int?
) : ColorPair(fallbackColor, fallbackDarkColor) {

    /**
     * The dark key adds a .dark suffix to the light key; the inherited dark value is the fallback
     * passed in.
     */
    override val darkColor: Int
        get() = super.darkColor.getColor("\$theme.android.$themeName.dark")

    override val lightColor: Int
        get() = fallbackColor.getColor("\$theme.android.$themeName")
}
