/*
 * Shows the order success view for the order id passed in through navigation arguments. The view's
 * Done action returns to the navigator screen, and tapping the order id opens that order's detail
 * screen.
 */
package com.gardavan.app.presentation.ui.screen.checkout.success

import android.view.LayoutInflater
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.gardavan.app.R
import com.gardavan.app.presentation.ui.architecture.BaseFragment
import app.order.success.OrderSuccessView
import app.order.success.SuccessFragmentArgs
import app.order.success.SuccessToOrderDetailAction

class SuccessFragment : BaseFragment<OrderSuccessView>() {

    private val navArgs: SuccessFragmentArgs by navArgs()

    override fun createView(inflater: LayoutInflater): View {
        val orderId = navArgs.orderId
        // Done pops back to navigatorFragment with inclusive set to false, so that screen stays on
        // the stack. The order id tap passes the tapped id along with null and false to the detail
        // action.
        return OrderSuccessView(
            requireContext(),
            localeManager,
            orderId,
            onDoneClick = {
                findNavController().popBackStack(R.id.navigatorFragment, false)
            },
            onOrderIdClick = {
                navigate(SuccessToOrderDetailAction(it, null, false))
            }
        )
    }
}
