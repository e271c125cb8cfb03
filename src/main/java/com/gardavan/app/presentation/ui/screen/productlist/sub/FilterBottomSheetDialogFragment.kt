/*
 * Shows a bottom sheet for picking filter and sort options, seeded from navigation arguments, and
 * returns the user's choice through the fragment result API. createContentView builds the content
 * view from the base filter and current selections, and its apply callback posts the updated value
 * and closes the sheet. onCreateDialog adds a show listener that is given a provider telling
 * whether the content is scrolled.
 */
package com.gardavan.app.presentation.ui.screen.productlist.sub

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.localized
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetDialog
import filter.FilterBottomSheetArgs
import app.ui.BaseSheetFragment
import app.ui.ExpandedBehaviorListener

class FilterBottomSheetDialogFragment : BaseSheetFragment<FilterDialogView>() {
	private val args by navArgs<FilterBottomSheetArgs>()

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val title = localized("Filter")
		titleView?.text = title
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		// Reports whether the content has been scrolled away from the top.
		val scrolledProvider = { sheetContentView?.let { it.scrollView.scrollY != UNSET_SCROLL_Y } == true }
		(dialog as BottomSheetDialog).setOnShowListener(
			ExpandedBehaviorListener((dialog), this, scrolledProvider),
		)
		return dialog
	}

	override fun setupView() {}

	override fun createContentView(inflater: LayoutInflater): View {
		return FilterDialogView(
			context = requireContext(),
			baseFilter = args.baseFilter,
			filterAndSort = args.filterAndSorts,
			languageManager = languageManager,
		) { updatedFilterAndSort ->
			setFragmentResult(
				"req_key_applied_filter",
				bundleOf(
					"bundle_key_applied_filter" to updatedFilterAndSort,
				),
			)
			// Closes the sheet only after the result has been posted under its request key.
			dismiss()
		}
	}

	companion object {
		/**
		 * Scroll offset at the top of the content; any other scrollY counts as scrolled.
		 */
		private const val UNSET_SCROLL_Y = 0
	}
}
