package bankpayment

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The bank screen's arguments: the order being paid and its bank page [url].
 */
data class InAppBankArgs(val orderId: String, val url: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InAppBankArgs = InAppBankArgs(
            requireNotNull(bundle.getString("orderId")) { "Required argument \"orderId\" is missing" },
            requireNotNull(bundle.getString("url")) { "Required argument \"url\" is missing" }
        )
    }
}
