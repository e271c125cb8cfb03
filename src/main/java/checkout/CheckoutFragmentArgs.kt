/*
 * Rebuilds the checkout screen's arguments from a navigation bundle and requires both the cart and
 * the address.
 */
package checkout

import android.os.Bundle
import androidx.navigation.NavArgs
import com.gardavan.app.core.entity.Address
import com.gardavan.app.core.entity.Cart

/**
 * The checkout screen's arguments: the [cart] and the chosen address, passed under "address".
 */
data class CheckoutFragmentArgs(val cart: Cart, val checkoutInfo: Address.Item) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CheckoutFragmentArgs {
            // This is set before the getParcelable calls so the bundle can unparcel Cart and
            // Address.Item, which are app classes.
            bundle.classLoader = CheckoutFragmentArgs::class.java.classLoader
            // If either key is missing, requireNotNull throws IllegalArgumentException naming that
            // key, and no partial args are built.
            return CheckoutFragmentArgs(
                requireNotNull(bundle.getParcelable<Cart>("cart")) { "Required argument \"cart\" is missing" },
                requireNotNull(bundle.getParcelable<Address.Item>("address")) { "Required argument \"address\" is missing" }
            )
        }
    }
}
