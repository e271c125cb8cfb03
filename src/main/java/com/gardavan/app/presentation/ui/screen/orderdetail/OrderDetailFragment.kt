/*
 * Shows one order's details, either fetched by id through the view model or taken ready-made from
 * the navigation arguments. createView measures the screen width and builds the view with
 * callbacks for copying the order id, reordering, opening the cart sheet and retrying.
 * onViewCreated then ties the view model's order and message LiveData to observers scoped to the
 * view lifecycle. The scroll position is saved in a PositionState and reapplied on the next
 * pre-draw after restore.
 */
package com.gardavan.app.presentation.ui.screen.orderdetail

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.localized
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.navArgs
import app.ui.BaseVmViewStateFragment
import app.ui.StateFragmentViewModel
import com.gardavan.app.R
import com.gardavan.app.presentation.ui.architecture.PositionState
import app.clicks.OrderDetailFragmentArgs
import app.clicks.OrderDetailView
import app.clicks.ScrollToPositionRunnable
import observers.MessageObserver
import app.login.ui.OrderObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class OrderDetailFragment : BaseVmViewStateFragment() {
  companion object {
    const val DEFAULT_VALUE = 0
  }

  private val args: OrderDetailFragmentArgs by navArgs()
  override val viewModel: OrderDetailViewModel by viewModel {
    // The view model is built lazily on first access and gets the order id, which may be null,
    // plus a localized network error message.
    parametersOf(args.orderId, localized("An error occurred while processing the request."))
  }

  override val stateViewModel: StateFragmentViewModel
    get() = viewModel

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewModel.orderLiveData.observe(viewLifecycleOwner, OrderObserver(1, this))
    viewModel.messageLiveData.observe(viewLifecycleOwner, MessageObserver(1, this))
  }

  override fun createView(inflater: LayoutInflater): View {
    // Screen width in pixels
    val widthPixels = if (Build.VERSION.SDK_INT >= 30) {
      val metrics = DisplayMetrics()
      // On API 30 and later the real metrics come from the context's display, and the !! throws if
      // the context has no display.
      requireContext().display!!.getRealMetrics(metrics)
      metrics.widthPixels
    } else {
      val metrics = DisplayMetrics()
      requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
      metrics.widthPixels
    }
    // The fourth argument is true only when the cart holds zero items; a null item count gives
    // false.
    return OrderDetailView(
      requireContext(),
      localeManager,
      args.isSecureMode,
      viewModel.cartManager.itemCount.value == 0,
      preferences,
      widthPixels,
      { orderId ->
        ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)
          ?.setPrimaryClip(ClipData.newPlainText("Order ID", orderId))
        // The message shows even if no clipboard service is found, because the safe call skips
        // only the copy.
        messageHandler.showMessage(localized("Copied to the clipboard"))
      },
      {
        // Reorder does nothing until an order has been loaded.
        viewModel.orderLiveData.value?.id?.let { id ->
          viewModel.requestReorder(id)
        }
      },
      {
        navigate(ActionOnlyNavDirections(R.id.action_orderDetailFragment_to_cartBottomSheetDialogFragment))
      }, {
        // On retry an order id wins and is fetched again, and only without one is the passed order
        // rebound. Neither being set is rejected with an exception.
        args.orderId?.let {
          viewModel.requestOrderDetail(it)
        } ?: args.order?.let {
          (contentView as OrderDetailView?)?.showContent()
          (contentView as OrderDetailView?)?.bindOrder(it)
        } ?: throw IllegalArgumentException("Pass orderId Or Order at least")
      }
    )
      .also { view ->
        // load passed order
        args.order?.let {
          // A passed order is bound at once with no network load, since the view model fetches
          // only when given an id.
          view.showContent()
          view.bindOrder(it)
        }
      }
  }

  override fun getSavedState(): Parcelable {
    // Zero is saved when no content view exists.
    return PositionState((contentView as OrderDetailView?)?.positionsState ?: 0)
  }

  override fun restoreState(savedState: Parcelable?) {
    (contentView as OrderDetailView?)?.apply {
      // A non-null PositionState is required here, because the cast throws on null or any other
      // type.
      val scrollPosition = (savedState as PositionState).position
      // Scrolling waits for the next pre-draw so the restored content is laid out before the
      // position is applied.
      OneShotPreDrawListener.add(scrollView, ScrollToPositionRunnable(scrollView, this, scrollPosition))
    }
  }
}
