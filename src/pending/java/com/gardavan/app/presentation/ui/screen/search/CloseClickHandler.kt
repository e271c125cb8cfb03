package com.gardavan.app.presentation.ui.screen.search

/**
 * Adapts SearchView.onSearchAction into a () -> Unit callback.
 */
class CloseClickHandler(private val view: SearchView) : () -> Unit {
    override fun invoke() = view.onSearchAction()
}
