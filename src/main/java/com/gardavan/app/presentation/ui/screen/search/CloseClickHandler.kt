package com.gardavan.app.presentation.ui.screen.search

/**
 * Adapts SearchView.onEmptyAction (the search action, which records the query in the history) into a () -> Unit callback.
 */
class CloseClickHandler(private val view: SearchView) : () -> Unit {
    override fun invoke() = view.onEmptyAction()
}
