package navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gardavan.app.R

/**
 * Checkout to the in-app bank screen: the bank page [url] of the order [orderId].
 */
data class Attribute(val url: String, val orderId: String) : NavDirections {
    override val actionId: Int = R.id.action_checkoutFragment_to_openBankInAppFragment

    override val arguments: Bundle
        get() = Bundle().apply {
            putString("orderId", orderId)
            putString("url", url)
        }
}
