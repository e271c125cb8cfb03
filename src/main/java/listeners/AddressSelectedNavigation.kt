package listeners

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.gardavan.app.R
import com.gardavan.app.core.entity.Address
import com.gardavan.app.core.entity.Cart

/**
 * From the address form to checkout with the cart and the address just entered.
 */
data class AddressSelectedNavigation(val cart: Cart, val address: Address.Item) : NavDirections {
    override val actionId: Int get() = R.id.action_editAddressFragment_to_checkoutFragment

    override val arguments: Bundle get() = bundleOf("cart" to cart, "address" to address)
}
