package com.gardavan.app.presentation.view

import app.colors.ColorPair

/**
 * Animates the icon color and tint of the tab's icon.
 */
class IconColorAnimationListener(private val tab :GardavanTabBarView.ExpandableTabView):(Int)->Unit{
    /**
     * The same color is used for both base and tint.
     */
    override fun invoke(color: Int) = tab.setIconColor(ColorPair(baseColor = color, tintColor =color ))
}
