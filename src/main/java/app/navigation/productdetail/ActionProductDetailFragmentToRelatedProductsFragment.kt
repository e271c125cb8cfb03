/*
 * Describes the step from product detail to the related products screen. It stores productId under
 * the key "productId", which differs from the "product_id" key the product detail arguments use.
 */
package app.navigation.productdetail

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gardavan.app.R

public data class ActionProductDetailFragmentToRelatedProductsFragment(
  public val productId: String
) : NavDirections {
  public override val actionId: Int = R.id.action_productDetailFragment_to_relatedProductsFragment

  public override val arguments: Bundle
    @SuppressWarnings("CheckResult")
    get() {
      val result = Bundle()
      result.putString("productId", this.productId)
      return result
    }
}
