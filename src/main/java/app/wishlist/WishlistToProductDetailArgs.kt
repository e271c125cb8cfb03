/*
 * Navigation direction from the wishlist to product detail. The arguments getter builds a new
 * Bundle on every read and stores each field under a fixed string key.
 */
package app.wishlist

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gardavan.app.R

data class WishlistToProductDetailArgs(
    val productId: String,
    val isSalable: Boolean,
    val title: String?,
    val quantity: String?,
    val shouldSetResult: Boolean,
) : NavDirections {
    override val actionId: Int get() = R.id.action_wishlistFragment_to_productDetailFragment

    override val arguments: Bundle get() = Bundle().apply {
        // Title and quantity may be null and are then stored as null strings.
        putString("title", title)
        putString("product_id", productId)
        putString("quantity", quantity)
        putBoolean("shouldSetResult", shouldSetResult)
        putBoolean("isSalable", isSalable)
    }

    /**
     * Replaces the data class toString, using the action name in place of the class name.
     */
    override fun toString(): String =
        "ActionWishlistFragmentToProductDetailFragment(productId=$productId, isSalable=$isSalable, " +
            "title=$title, quantity=$quantity, shouldSetResult=$shouldSetResult)"
}
