/*
 * Builds the related-products screen as a ScreenLayout: the action bar gets a localized title and
 * an expandable tab with the cart icon and a badge, and an empty FrameLayout is added below for
 * content. The container is exposed so callers can fill it.
 */
package app.related

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.localized

import app.language.LanguageManager
import app.navigation.TabBadgeFactory
import app.ui.navigator.ActionBarView
import app.ui.navigator.ExpandableTabView
import app.ui.navigator.ScreenLayout

import style.ColorPalette
import style.DimensionResolver

@SuppressLint("ViewConstructor")
class RelatedProductsTabView(
    context: Context,
    isCompact: Boolean,
    localizationManager: LanguageManager,
    onClick: () -> Unit
) : ScreenLayout(
    context,
    localizationManager,
    true
) {
    val container: FrameLayout
    lateinit var tabView: ExpandableTabView

    init {
        (actionBar as? ActionBarView.BackActionBar)?.setTitle(localized("Related Products"))

        // The tab receives the inverse of isCompact as its second argument.
        tabView = ExpandableTabView(context, !isCompact).apply {
            setColor(ColorPalette.gray1)
            setIcon("cartIcon")
        }

        // Skipped when there is no action bar; onClick reaches the tab only through
        // TabBadgeFactory.
        actionBar?.addEndView(
            tabView,
            0.0,
            DimensionResolver.getDp("Navigator.GardavanTabBarView.ExpandableTabView.badgeSize", 14),
            TabBadgeFactory(2, onClick)
        )

        container = FrameLayout(context).apply {
            // A generated id lets the container be referenced by id, for example as a fragment
            // container.
            id = View.generateViewId()
        }
        addView(container)
    }
}
