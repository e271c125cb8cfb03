package navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gardavan.app.R

/**
 * Checkout to the order success screen of [orderId].
 */
data class OrderSuccess(val orderId: String) : NavDirections {
    override val actionId: Int = R.id.action_checkoutFragment_to_successFragment

    override val arguments: Bundle
        get() = Bundle().apply { putString("orderId", orderId) }
}
