package com.gardavan.app.presentation.ui.screen.categorydetail

/**
 * Makes the filter button of the fragment's view clickable.
 */
internal class FilterButtonEnabler(
    private val fragment: CategoryDetailFragment
) : Function0<Unit> {
    /**
     * Does nothing while the fragment has no content view.
     */
    override fun invoke() {
        (fragment.contentView as CategoryDetailView?)?.filterButton?.setClickable(true)
    }
}
