/*
 * Describes a step from the product detail screen to another product detail screen. It packs the
 * same five values, under the same keys, that ProductDetailFragmentArgs.fromBundle expects.
 */
package app.navigation.productdetail

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gardavan.app.R

public data class ActionProductDetailFragmentSelf(
  public val productId: String,
  public val isSalable: Boolean,
  public val title: String,
  public val quantity: String,
  public val shouldSetResult: Boolean
) : NavDirections {
  public override val actionId: Int = R.id.action_productDetailFragment_self

  public override val arguments: Bundle
    @SuppressWarnings("CheckResult")
    get() {
      val result = Bundle()
      // Keys must match the ones fromBundle reads, or product_id and isSalable are reported
      // missing there.
      result.putString("title", this.title)
      result.putString("product_id", this.productId)
      result.putString("quantity", this.quantity)
      result.putBoolean("shouldSetResult", this.shouldSetResult)
      result.putBoolean("isSalable", this.isSalable)
      return result
    }
}
