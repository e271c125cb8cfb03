/*
 * Hosts the order history screen. createView builds an OrderHistoryView from the screen width, a
 * back handler and an order-click handler. onViewCreated then feeds paging data from the view
 * model into the view's adapter, sets up pagination and observes the refresh trigger. The injected
 * view model also serves as the state view model. Saved state is the list's layout-manager state.
 */
package com.gardavan.app.presentation.ui.screen.orderhistory

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.gardavan.app.core.entity.OrderList
import com.gardavan.app.presentation.extension.setupPagination
import kotlinx.coroutines.launch
import app.navigation.NavigatorViewModel
import orderdetail.OrderDetailScreen
import orderdetail.RefreshObserver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.ui.BaseVmViewStateFragment
import app.ui.StateFragmentViewModel

class OrderHistoryFragment : BaseVmViewStateFragment() {

	override val viewModel: OrderHistoryViewModel by inject()
	private val analyticsTracker: NavigatorViewModel by sharedViewModel()

	override val stateViewModel: StateFragmentViewModel
		get() = viewModel

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// submitData suspends, so each emission is submitted in a coroutine tied to the view
		// lifecycle. The nullable cast means nothing happens when there is no root view.
		viewModel.ordersPagingLiveData.observe(viewLifecycleOwner) { pagingData ->
			viewLifecycleOwner.lifecycleScope.launch {
				(rootView as OrderHistoryView?)?.let {
					it.orderRecyclerAdapter.submitData(pagingData)
				}
			}
		}
		(rootView as OrderHistoryView?)?.let {
			it.setupPagination(it.orderRecyclerAdapter, null, null)
		}
		viewModel.refreshTrigger.observe(viewLifecycleOwner, RefreshObserver(this))
	}

	override fun createView(inflater: LayoutInflater): View {
		val context = requireContext()
		val localizationManager = localeManager
		// API 30 and above read the real metrics of the context's display, and older versions use
		// the window manager's default display. Only the pixel width is passed to the view.
		val deviceWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			DisplayMetrics().also {
				requireContext().display!!.getRealMetrics(it)
			}.widthPixels
		} else {
			DisplayMetrics().also {
				@Suppress("DEPRECATION")
				requireActivity().windowManager.defaultDisplay.getMetrics(it)
			}.widthPixels
		}
		val currencyManager = preferences
		// Returning Unit makes the lambda match the view's () -> Unit parameter. The view also
		// uses it for the empty state's "Start Shopping" button.
		val onBack = {
			analyticsTracker.emitNavigationEvent("tab_home")
			popBackStack()
			Unit
		}
		// Opens the detail screen for the tapped order's id.
		val orderClickListener = { order: OrderList.Order ->
			val orderItemScreen = OrderDetailScreen(order.id, null, false)
			navigate(orderItemScreen)
		}
		return OrderHistoryView(context,
			localizationManager,
			deviceWidth,
			currencyManager,
			onBack,
			orderClickListener
		)
	}

	override fun getSavedState(): Parcelable? = (rootView as OrderHistoryView?)?.positionsState
	/**
	 * The layout-manager state is taken from viewModel.savedState, not from the savedState
	 * argument.
	 */
	override fun restoreState(savedState: Parcelable?) {
		(rootView as OrderHistoryView?)?.positionsState = viewModel.savedState
	}
}
