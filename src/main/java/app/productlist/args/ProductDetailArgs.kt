/*
 * Navigation directions from the product list to product detail that write all five properties
 * into the argument bundle.
 */
package app.productlist.args

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gardavan.app.R

data class ProductDetailArgs(

    val productId: String,
    val isSalable: Boolean,
    val title: String,
    val quantity: String,
    val shouldSetResult : Boolean
) : NavDirections {

    override val actionId: Int = R.id.action_productListFragment_to_productDetailFragment

    override val arguments: Bundle
        get() {
            return Bundle().apply {
                putString("title", title)
                // The key is "product_id", not the property name, so the receiving side has to
                // read that exact key.
                putString("product_id", productId)
                putString("quantity", quantity)
                putBoolean("shouldSetResult", shouldSetResult)
                putBoolean("isSalable", isSalable)
            }
        }

    override fun toString(): String {
        return "ActionProductListFragmentToProductDetailFragment(productId=$productId, isSalable=$isSalable, " +
            "title=$title, quantity=$quantity, shouldSetResult=$shouldSetResult)"
    }
}
