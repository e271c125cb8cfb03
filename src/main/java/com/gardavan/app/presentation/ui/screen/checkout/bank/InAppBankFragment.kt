/*
 * Shows a bank payment page inside the app and makes the user confirm before leaving it, since
 * leaving cancels the order. Koin builds the view model from the navigation args' order id and two
 * localized messages. The view loads the payment URL, and each of its URL callbacks asks the view
 * model to recheck the order's payment status. A URL with the app's own scheme also closes the
 * activity and is handed to the system. Back presses and the view's cancel action both open a
 * single cancel dialog, and confirming it cancels the order.
 */
package com.gardavan.app.presentation.ui.screen.checkout.bank

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.localized
import androidx.core.os.bundleOf
import androidx.navigation.fragment.navArgs
import bankpayment.InAppBankArgs
import androidx.fragment.app.setFragmentResult
import app.ui.BaseVmViewStateFragment
import com.gardavan.app.presentation.ui.screen.checkout.bank.sub.CancelOrderDialog
import com.gardavan.app.presentation.ui.screen.openurlinapp.OpenUrlInAppView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class InAppBankFragment : BaseVmViewStateFragment() {

    companion object {

        const val DEFAULT_INDEX = 0

    }

    private val navArgs by navArgs<InAppBankArgs>()

    private val orderViewModel by viewModel<InAppBankViewModel> {
        val requestError = localized("An error occurred while processing the request.")
        val canceledSuccess = localized("Your order has been canceled")
        parametersOf(navArgs.orderId, requestError, canceledSuccess)
    }

    private var cancelDialog: CancelOrderDialog? = null

    /**
     * The null check stops repeated back presses from stacking dialogs. The dismiss listener
     * clears the field so that a later request can open a new dialog.
     */
    private fun askCancelingOrder() {
        if (cancelDialog == null) {
            cancelDialog = CancelOrderDialog(requireContext(), localeManager) {
                orderViewModel.cancelOrder()
            }.apply {
                setOnDismissListener { cancelDialog = null }
                show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the fragment resumes, so the cart is refreshed after every return to this
        // screen.
        orderViewModel.updateCart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val openUrlInAppView = contentView as? OpenUrlInAppView
        openUrlInAppView?.loadContent(localized("Payment"), navArgs.url)
        // Publishes the order id under this key to whichever fragment listens for it. It is sent
        // when the view is created, not when payment finishes.
        setFragmentResult(
            "open_bank_in_app_result",
            bundleOf(
                "order_id" to orderViewModel.orderId,
            ),
        )
    }

    override fun createView(inflater: LayoutInflater): View {
        return OpenUrlInAppView(
            requireContext(),
            localeManager,
            { url ->
                if (url != null && url.startsWith("temoorstapp://")) {
                    // The activity is finished before the view intent starts, so the link is
                    // handled outside this screen. The status check below still runs for every
                    // URL, matching or not.
                    requireActivity().finish()
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    requireContext().startActivity(browserIntent)
                }
                orderViewModel.requestOrderDetailForCheckPaymentStatus()
            },
            {
                (contentView as? OpenUrlInAppView)?.loadContent(
                    localized("Payment"),
                    navArgs.url
                )
            },
            { askCancelingOrder() }
            ,
        )
    }

    override val viewModel: InAppBankViewModel get() = orderViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so back presses are intercepted only while it is at
        // least started.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                askCancelingOrder()
                // Handle the back button event
            }
        })
    }

    override fun onDestroyViewCleanup() {
        // A dialog that is still showing is dismissed here so it does not outlive the view.
        if (cancelDialog?.isShowing == true) {
            cancelDialog?.dismiss()
            cancelDialog = null
        }
    }

}
