/*
 * Reads the required orderId navigation argument from a Bundle and rejects both a missing key and
 * a null value with IllegalArgumentException.
 */
package app.order.success

import android.os.Bundle
import androidx.navigation.NavArgs

data class SuccessFragmentArgs(
    val orderId: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SuccessFragmentArgs {
            // Sets this class's loader on the bundle so any custom Parcelable values in it can be
            // unmarshalled.
            bundle.classLoader = SuccessFragmentArgs::class.java.classLoader
            val __orderId : String?
            if (bundle.containsKey("orderId")) {
                __orderId = bundle.getString("orderId")
                if (__orderId == null) {
                    throw IllegalArgumentException("Argument \"orderId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
            }
            return SuccessFragmentArgs(__orderId)
        }
    }
}
