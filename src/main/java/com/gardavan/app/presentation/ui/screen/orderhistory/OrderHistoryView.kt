/*
 * Shows the paged order history as a grid inside a pull-to-refresh container and switches between
 * the loading, content, empty and error states. The grid's columns, spacing and item size come
 * from a layout spec resolved from the device width. Pull-to-refresh and retry both call refresh
 * on the paging adapter. The data and empty states stop the spinner and re-enable pulling, while
 * the error and network-error states stop it and disable pulling.
 */
package com.gardavan.app.presentation.ui.screen.orderhistory

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import androidx.appcompat.widget.localized
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import com.gardavan.app.core.entity.OrderList
import com.gardavan.app.presentation.ui.common.recycler.adapter.WrapGridLayoutManager
import app.ui.home.LayoutSpecs
import app.icon.ResourceProvider
import java.io.File
import app.labels.ResourceLookup
import app.language.LanguageManager
import layout.FillParams
import app.ui.navigator.ActionBarView
import app.ui.navigator.ColoredRefreshLayout
import app.ui.navigator.ScreenLayout
import orders2.OrderListAdapter
import app.recycler.ExcludingSpacingDecoration
import app.recycler.setupPagingAdapter

@SuppressLint("ViewConstructor")
class OrderHistoryView(
	context: Context,
	localizationManager: LanguageManager,
	deviceWidth: Int,
	currencyManager: ResourceLookup,
	private val onStartShoppingClick: () -> Unit,
	private val orderClickListener: (OrderList.Order) -> Unit
) : ScreenLayout.StateLayout(context, localizationManager, showBackButton = true) {

	/**
	 * Assigned inside the RecyclerView setup in init. The refresh listener registered before that
	 * assignment reads it only when it is invoked, after init.
	 */
	lateinit var orderRecyclerAdapter: OrderListAdapter
	private val swipeRefreshLayout: ColoredRefreshLayout
	private val recyclerView: RecyclerView

	init {
		clipChildren = false
		clipToPadding = false

		(actionBar as? ActionBarView.BackActionBar)?.setTitle(localized("Order History"))

		val refreshLayout = ColoredRefreshLayout(context)
		refreshLayout.setOnRefreshListener { orderRecyclerAdapter.refresh() }
		recyclerView = RecyclerView(context, null).apply {
			clipToPadding = false
			clipChildren = false

			// The spec sets the decoration's column count and spacing, the grid's column count and
			// the adapter's item size. Half the spacing is applied as start and end padding on the
			// list.
			val spec = LayoutSpecs.wideSpec.resolve(deviceWidth)
			addItemDecoration(ExcludingSpacingDecoration(spec.columnCount, spec.spacing))
			val halfSpacing = spec.spacing / 2
			setPaddingRelative(halfSpacing, 0, halfSpacing, 0)

			orderRecyclerAdapter = OrderListAdapter(
				spec.itemSize, currencyManager, orderClickListener)
			layoutManager = WrapGridLayoutManager(context, spec.columnCount)
			setupPagingAdapter(orderRecyclerAdapter)
		}
		refreshLayout.addView(recyclerView, FillParams())
		swipeRefreshLayout = refreshLayout
		setContentView(swipeRefreshLayout, false)
	}

	/**
	 * Pulling is disabled while the error is shown, so a new load can only come through retry.
	 */
	override fun showError(msg: String) {
		super.showError(msg)
		swipeRefreshLayout.isRefreshing = false
		swipeRefreshLayout.isEnabled = false
	}

	/**
	 * When the refresh layout already has content, the list stays visible during a reload instead
	 * of being replaced by the full-screen progress view.
	 */
	override fun showLoading() {
		if (swipeRefreshLayout.hasContent) {
			showContent()
		} else {
			showProgress(true)
		}
	}

	override fun showData() {
		showContent()
		swipeRefreshLayout.isRefreshing = false
		swipeRefreshLayout.isEnabled = true
	}

	/**
	 * The status view shows the cached image, or no image if copying it failed, along with the
	 * title, message and a button that calls onStartShoppingClick.
	 */
	override fun showEmpty() {
		val statusView = showStatus()
		val type = Resource.Type.Image
		// Copies the "order" image resource into the cache; falls back to no image on failure
		val imageFile = runCatching {
			val resource = ResourceProvider.getInstance().getResource("order", type)
			val file = File(context.cacheDir, "order")
			resource.copyTo(file)
			file
		}.getOrNull()
		statusView.showState(
			imageFile,
			localized("No Orders"),
			localized("You have placed no orders"),
			localized("Start Shopping"),
			onStartShoppingClick)
		swipeRefreshLayout.isRefreshing = false
		swipeRefreshLayout.isEnabled = true
	}

	override fun showNetworkError() {
		super.showNetworkError()
		swipeRefreshLayout.isRefreshing = false
		swipeRefreshLayout.isEnabled = false
	}

	override val retryAction: () -> Unit
		get() = { orderRecyclerAdapter.refresh() }

	/**
	 * The layout manager is cast to LinearLayoutManager, so the get and set both throw
	 * ClassCastException if it is not one.
	 */
	var positionsState: Parcelable?
		get() = (recyclerView.layoutManager as LinearLayoutManager).onSaveInstanceState()
		set(value) {
			(recyclerView.layoutManager as LinearLayoutManager).onRestoreInstanceState(value)
		}
}
