/*
 * Describes the navigation action from the address screen to checkout, carrying the cart and the
 * chosen address. Each read of arguments builds a new Bundle that stores the cart under "cart" and
 * the address under "address". Each value is stored as Parcelable if its class implements that
 * interface, else as Serializable; otherwise the getter throws.
 */
package app.listeners

import android.os.Bundle
import android.os.Parcelable
import com.gardavan.app.R
import com.gardavan.app.core.entity.Address
import com.gardavan.app.core.entity.Cart
import androidx.navigation.NavDirections
import java.io.Serializable

data class ActionAddressFragmentToCheckoutFragment(
    val cart: Cart,
    val address: Address.Item
) : NavDirections {
    override val actionId: Int get() = R.id.action_addressFragment_to_checkoutFragment

	@Suppress("UNCHECKED_CAST")
    override val arguments: Bundle get() {
            val result = Bundle()
            // Parcelable is checked first, so a class that implements both interfaces is stored as
            // Parcelable.
            if (Parcelable::class.java.isAssignableFrom(Cart::class.java)) {
                result.putParcelable("cart", this.cart as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Cart::class.java)) {
                result.putSerializable("cart", this.cart as Serializable)
            } else {
                // This depends only on the class, so it fails on every read of arguments.
                throw UnsupportedOperationException(
                        Cart::class.java.name +
                                " must implement Parcelable or Serializable or must" +
                                " be an Enum.")
            }
            if (Parcelable::class.java.isAssignableFrom(Address.Item::class.java)) {
                result.putParcelable("address", this.address as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Address.Item::class.java)) {
                result.putSerializable("address", this.address as Serializable)
            } else {
                throw UnsupportedOperationException(
                        Address.Item::class.java.name +
                                " must implement Parcelable or Serializable or must" +
                                " be an Enum.")
            }
            return result
        }
}
