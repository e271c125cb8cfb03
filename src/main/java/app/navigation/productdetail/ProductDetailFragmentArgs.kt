/*
 * Rebuilds the product detail screen's five arguments from a Bundle, checking one key at a time.
 * When absent, title, quantity and shouldSetResult fall back to "", "1" and false, while
 * product_id and isSalable must be present. A string key that is present but holds null throws
 * IllegalArgumentException.
 */
package app.navigation.productdetail

import android.os.Bundle
import androidx.navigation.NavArgs

public data class ProductDetailFragmentArgs(
  public val productId: String,
  public val isSalable: Boolean,
  public val title: String,
  public val quantity: String,
  public val shouldSetResult: Boolean
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ProductDetailFragmentArgs {
      // This is set before any read so that parcelled values unpack with this class's loader.
      bundle.setClassLoader(ProductDetailFragmentArgs::class.java.classLoader)
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        __title = ""
      }
      var __productId : String?
      if (bundle.containsKey("product_id")) {
        __productId = bundle.getString("product_id")
        if (__productId == null) {
          throw IllegalArgumentException("Argument \"product_id\" is marked as non-null but was passed a null value.")
        }
      } else {
        // Keys are checked in the order title, product_id, quantity. So with a null title and no
        // product_id, the title error is the one thrown.
        throw IllegalArgumentException("Required argument \"product_id\" is missing and does not have an android:defaultValue")
      }
      var __quantity : String?
      if (bundle.containsKey("quantity")) {
        __quantity = bundle.getString("quantity")
        if (__quantity == null) {
          throw IllegalArgumentException("Argument \"quantity\" is marked as non-null but was passed a null value.")
        }
      } else {
        // Quantity stays a String. For example, a bundle holding only product_id "42" and
        // isSalable true yields title "", quantity "1" and shouldSetResult false.
        __quantity = "1"
      }
      val __shouldSetResult : Boolean
      if (bundle.containsKey("shouldSetResult")) {
        __shouldSetResult = bundle.getBoolean("shouldSetResult")
      } else {
        __shouldSetResult = false
      }
      val __isSalable : Boolean
      if (bundle.containsKey("isSalable")) {
        __isSalable = bundle.getBoolean("isSalable")
      } else {
        throw IllegalArgumentException("Required argument \"isSalable\" is missing and does not have an android:defaultValue")
      }
      return ProductDetailFragmentArgs(__productId, __isSalable, __title, __quantity,
          __shouldSetResult)
    }
  }
}
