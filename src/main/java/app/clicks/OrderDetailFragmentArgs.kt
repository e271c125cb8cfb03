/*
 * Reads the order-detail screen's navigation arguments out of a Bundle into an immutable value.
 * fromBundle checks each key in turn: "orderId" must be present, while "order" and "isSecureMode"
 * are optional and fall back to null and false.
 */
package app.clicks

import android.os.Bundle
import android.os.Parcelable
import com.gardavan.app.core.entity.OrderList
import androidx.navigation.NavArgs
import java.io.Serializable

data class OrderDetailFragmentArgs(
    val orderId: String?,
    val order: OrderList.Order?,
    val isSecureMode: Boolean
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(

            bundle: Bundle
        ): OrderDetailFragmentArgs {
            // The Bundle needs the app's class loader before a Parcelable or Serializable order
            // can be rebuilt from it.
            bundle.setClassLoader(OrderDetailFragmentArgs::class.java.classLoader)
            val __orderId : String?
            if (bundle.containsKey("orderId")) {
                __orderId = bundle.getString("orderId")
            } else {
                throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
            }
            val __order : OrderList.Order?
            if (bundle.containsKey("order")) {
                // This checks the class, not the value, so it gives the same answer on every call.
                if (Parcelable::class.java.isAssignableFrom(OrderList.Order::class.java)
                    || Serializable::class.java.isAssignableFrom(OrderList.Order::class.java)
                )
                    // A stored value of another type makes this cast throw ClassCastException.
                    __order = bundle.get("order") as OrderList.Order?
                else
                    throw UnsupportedOperationException(
                        OrderList.Order::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
            } else {
                __order = null
            }
            val __isSecureMode : Boolean
            if (bundle.containsKey("isSecureMode")) {
                __isSecureMode = bundle.getBoolean("isSecureMode")
            } else {
                // A missing key yields false, so secure mode is off unless the caller asks for it.
                __isSecureMode = false
            }
            return OrderDetailFragmentArgs(
                orderId = __orderId,
                order = __order,
                isSecureMode = __isSecureMode
            )
        }
    }
}
