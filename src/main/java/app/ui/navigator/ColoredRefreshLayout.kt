package app.ui.navigator

import android.content.Context
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.support.AndroidHelpers
import style.ColorPalette

/*
 * A customized SwipeRefreshLayout that applies a specific color scheme and styling for the refresh indicator.
 * Useful for enhancing the visual appeal and consistency of the refresh indicator within a UI.
 *
 * Initializes the refresh layout with a custom color scheme from resources and sets a scaled progress view offset ending at 8dp.
 */

class ColoredRefreshLayout(context: Context) : SwipeRefreshLayout(context) {
    /** True while the pull-to-refresh spinner runs. */
    val refreshPending get() = isRefreshing
    // While a pull to refresh runs, the list stays on screen instead of the loading view.
    val hasContent: Boolean get() = isRefreshing

    init {
        val topLevelColor = ColorPalette.tint
        // A single colour, so the spinner never cycles colours.
        setColorSchemeColors(topLevelColor.resolve(context))
        val progressViewOffset = AndroidHelpers.dpToPx(8)
        // With scale true the indicator grows while pulled. It ends 8dp below the top edge.
        setProgressViewOffset(true, 0, progressViewOffset)
    }
}
