/*
 * Describes navigation from the product list to the product detail screen, copying its five values
 * into a new Bundle each time arguments is read.
 */
package app.productlist

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gardavan.app.R

data class ProductDetailDirections(
    val productId: String?,
    val isSalable: Boolean,
    val title: String?,
    val quantity: String,
    val shouldSetResult: Boolean,
) : NavDirections {
    override val actionId: Int = R.id.action_productListFragment_to_productDetailFragment

    override val arguments: Bundle
        get() {
            val __result = Bundle()
            __result.putString("title", this.title)
            // The id uses the key product_id, while the other four keys match their property
            // names; a null id or title is stored as a null string.
            __result.putString("product_id", this.productId)
            __result.putString("quantity", this.quantity)
            __result.putBoolean("shouldSetResult", this.shouldSetResult)
            __result.putBoolean("isSalable", this.isSalable)
            return __result
        }

    override fun toString(): String =
        "ActionProductListFragmentToProductDetailFragment(productId=$productId, isSalable=$isSalable, title=$title, quantity=$quantity, shouldSetResult=$shouldSetResult)"
}
