/*
 * Central palette of named theme colors; each ThemeColorResource takes a key, a light-theme color
 * and a dark-theme color. Only background differs between the themes; the rest repeat one color,
 * and the faded variants are derived with withAlpha.
 */
package style

import android.graphics.Color
import app.colors.ColorPair
import app.theme.ThemeColorResource

object ColorPalette {
    // Default app color
    private const val hex_pink = "#E07451"

    /**
     * 0 as an ARGB int is fully transparent; the -1 below is 0xFFFFFFFF, opaque white.
     */
    val transparent = ColorPair(0, 0)
    val white = ColorPair(-1, -1)

    /** Screen, sheet and card background: white, near-black in the dark theme. */
    val background = ThemeColorResource("background", Color.parseColor("#FFFFFF"),
        Color.parseColor("#151518"))

    /**
     * tint and m3 share hex_pink, so changing that constant recolors both in either theme.
     */
    val tint = ThemeColorResource("tint",
        Color.parseColor(hex_pink), Color.parseColor(hex_pink))
    val m3 = ThemeColorResource("m3",
        Color.parseColor(hex_pink), Color.parseColor(hex_pink))
    val m3Faded = m3.withAlpha(120)
    val tintFaded = tint.withAlpha(50)

    /**
     * The grays run from darkest (gray1) to lightest (gray5) and are the same in both themes.
     */
    val gray1 = ThemeColorResource("gray1", Color.parseColor("#333333"),
        Color.parseColor("#333333"))
    val gray2 = ThemeColorResource("gray2", Color.parseColor("#4F4F4F"),
        Color.parseColor("#4F4F4F"))
    val gray3 = ThemeColorResource("gray3", Color.parseColor("#828282"),
        Color.parseColor("#828282"))
    val gray4 = ThemeColorResource("gray4", Color.parseColor("#BDBDBD"),
        Color.parseColor("#BDBDBD"))
    val gray5 = ThemeColorResource("gray5", Color.parseColor("#E0E0E0"),
        Color.parseColor("#E0E0E0"))
    val shimmer = ThemeColorResource("shimmer", Color.parseColor("#F1F1F1"),
        Color.parseColor("#F1F1F1"))

    val subtitle = ThemeColorResource("subtitle", Color.parseColor("#565655"),
        Color.parseColor("#565655"))

    val red = ThemeColorResource("red", Color.parseColor("#EB5757"),
        Color.parseColor("#EB5757"))
    /**
     * Uses its own key, red2, and a darker red than red rather than a copy of it.
     */
    val redFaded = ThemeColorResource("red2", Color.parseColor("#cc0000"),
        Color.parseColor("#cc0000")).withAlpha(100)
    val green = ThemeColorResource("green", Color.parseColor("#219653"),
        Color.parseColor("#219653"))
    val indicator = ThemeColorResource("indicator", Color.parseColor("#C4C4C4"),
        Color.parseColor("#C4C4C4"))
}
