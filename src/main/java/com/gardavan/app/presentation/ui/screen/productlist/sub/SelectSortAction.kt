/*
 * Callable that selects one sort option in a sort section and then refreshes that section's
 * subtitle.
 */
package com.gardavan.app.presentation.ui.screen.productlist.sub

import com.gardavan.app.core.entity.FilterAndSort

internal class SelectSortAction(
	private val sectionView: FilterDialogView.SortSectionView,
	private val sort: FilterAndSort.Sort,
) : () -> Unit {
	override fun invoke() {
		sectionView.selectedSort = sort
		// Runs after the assignment so the subtitle reflects the new selection.
		sectionView.setSubtitle(FilterDialogView.SortSectionView.subtitleOf(sectionView))
	}
}
