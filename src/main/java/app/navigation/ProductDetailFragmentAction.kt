/*
 * Navigation directions to the product detail screen, carrying a product id, a salable flag, an
 * optional title and quantity, and a shouldSetResult flag. Each read of arguments builds a new
 * Bundle, and equality and hashing cover all five properties.
 */
package app.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gardavan.app.R

class ProductDetailFragmentAction(
	val productId: String,
	val isSalable: Boolean,
	val title: String?,
	val quantity: String?,
	val shouldSetResult: Boolean
) : NavDirections {
	override val actionId: Int = R.id.action_navigatorFragment_to_productDetailFragment

	override fun toString(): String {
		return "ActionNavigatorFragmentToProductDetailFragment(productId=$productId, isSalable=$isSalable, title=${title}, quantity=${quantity}, shouldSetResult=$shouldSetResult)"
	}

	override val arguments: Bundle
		get() {
			val result = Bundle()
			// A null title or quantity is left out of the Bundle entirely, so the receiver sees
			// that key as absent rather than null.
			if (this.title != null) result.putString("title", this.title)
			result.putString("product_id", this.productId)
			if (this.quantity != null) result.putString("quantity", this.quantity)
			result.putBoolean("shouldSetResult", this.shouldSetResult)
			result.putBoolean("isSalable", this.isSalable)
			return result
		}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other == null || this::class != other::class) return false

		other as ProductDetailFragmentAction

		if (productId != other.productId) return false
		if (isSalable != other.isSalable) return false
		if (title != other.title) return false
		if (quantity != other.quantity) return false
		if (shouldSetResult != other.shouldSetResult) return false

		return true
	}

	override fun hashCode(): Int {
		var result = productId.hashCode()
		// Booleans count as 1 or 0. Two instances that differ only in isSalable differ by 1 here,
		// and the three later multiplications make the final hashes differ by 31³ = 29791,
		// wrapping on overflow.
		result = 31 * result + (if (isSalable) 1 else 0)
		result = 31 * result + (title?.hashCode() ?: 0)
		result = 31 * result + (quantity?.hashCode() ?: 0)
		result = 31 * result + (if (shouldSetResult) 1 else 0)
		return result
	}
}
