package com.gardavan.app.presentation.view

import drawable.BackgroundBuilder

/**
 * Animates the background color of the tab's root view.
 */
class BackgroundAnimationListener(private val tab :GardavanTabBarView.ExpandableTabView, private val builder : BackgroundBuilder):(Int)->Unit{
    /**
     * The color is stored on the tab first. The builder's fill is changed in place, so the last
     * color stays in the builder for later builds.
     */
    override fun invoke(color: Int ) { tab.baseColor =color ; builder.apply {
        shape.fillColor = color
        tab.rootView.background = this.build()
    } }

}
