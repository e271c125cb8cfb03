/*
 * Navigation directions to the product list screen, carrying a non-null category id and title
 * under "categoryId" and "title" on every read of arguments. Equality and hashing use both values.
 */
package app.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gardavan.app.R

class ProductListFragmentAction(val categoryId: String, val title: String) : NavDirections {
	override val actionId: Int = R.id.action_navigatorFragment_to_productListFragment

	override val arguments: Bundle
		get() {
			val result = Bundle()
			result.putString("categoryId", this.categoryId)
			result.putString("title", this.title)
			return result
		}

	override fun toString(): String {
		return "ActionNavigatorFragmentToProductListFragment(categoryId=$categoryId, title=$title)"
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other == null || this::class != other::class) return false

		other as ProductListFragmentAction

		if (categoryId != other.categoryId) return false
		if (title != other.title) return false

		return true
	}

	override fun hashCode(): Int {
		var result = categoryId.hashCode()
		// The hash is 31 times the category hash plus the title hash, so swapping the two strings
		// usually changes the result.
		result = 31 * result + title.hashCode()
		return result
	}
}
