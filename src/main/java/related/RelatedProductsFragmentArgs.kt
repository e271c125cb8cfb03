/*
 * Reads the related products screen's productId back out of its argument bundle.
 */
package related

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The related products screen's one argument, put by ActionProductDetailFragmentToRelatedProductsFragment.
 */
public data class RelatedProductsFragmentArgs(
  public val productId: String
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): RelatedProductsFragmentArgs {
      bundle.setClassLoader(RelatedProductsFragmentArgs::class.java.classLoader)
      // A missing or null productId throws IllegalArgumentException, so fromBundle never returns
      // args without one.
      val productId = bundle.getString("productId")
        ?: throw IllegalArgumentException("Required argument \"productId\" is missing or null.")
      return RelatedProductsFragmentArgs(productId)
    }
  }
}
