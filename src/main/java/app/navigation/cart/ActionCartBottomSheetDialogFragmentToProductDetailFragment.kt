/*
 * Describes the step from the cart bottom sheet to the product detail screen with five values. The
 * getter writes them under the same keys that ProductDetailFragmentArgs.fromBundle reads back,
 * including "product_id" rather than "productId".
 */
package app.navigation.cart

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gardavan.app.R

public data class ActionCartBottomSheetDialogFragmentToProductDetailFragment(
  public val productId: String,
  public val isSalable: Boolean,
  public val title: String,
  public val quantity: String,
  public val shouldSetResult: Boolean
) : NavDirections {
  public override val actionId: Int =
      R.id.action_cartBottomSheetDialogFragment_to_productDetailFragment

  public override val arguments: Bundle
    @SuppressWarnings("CheckResult")
    get() {
      val result = Bundle()
      // Both strings and both booleans are stored as given, with no defaults applied on this side.
      result.putString("title", this.title)
      result.putString("product_id", this.productId)
      result.putString("quantity", this.quantity)
      result.putBoolean("shouldSetResult", this.shouldSetResult)
      result.putBoolean("isSalable", this.isSalable)
      return result
    }
}
