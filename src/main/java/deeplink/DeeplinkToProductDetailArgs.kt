/*
 * Builds the navigation directions for the action to the product detail screen. It packs the four
 * constructor values plus isSalable, which is always true, into a Bundle under fixed string keys.
 * hashCode and toString are written by hand, while equals stays the data-class one over the
 * constructor values.
 */
package deeplink

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gardavan.app.R

data class DeeplinkToProductDetailArgs(
    val productId: String,
    val title: String,
    val quantity: String,
    val shouldSetResult: Boolean
) : NavDirections {
    val isSalable: Boolean = true
    override val actionId = R.id.action_deeplinkFragment_to_productDetailFragment
    override val arguments: Bundle
        get() = Bundle().apply {
            putString("title", title)
            putString("product_id", productId)
            putString("quantity", quantity)
            putBoolean("shouldSetResult", shouldSetResult)
            putBoolean("isSalable", isSalable)
        }

    // Hash over all properties, isSalable included
    override fun hashCode(): Int {
        var result = productId.hashCode()
        // isSalable is always true, so this term only mixes in a constant 1.
        result = result * 31 + (if (isSalable) 1 else 0)
        result = result * 31 + title.hashCode()
        result = result * 31 + quantity.hashCode()
        result = result * 31 + (if (shouldSetResult) 1 else 0)
        return result
    }

    override fun toString(): String =
        "ActionDeeplinkFragmentToProductDetailFragment(productId=$productId, isSalable=$isSalable, title=$title, quantity=$quantity, shouldSetResult=$shouldSetResult)"
}
