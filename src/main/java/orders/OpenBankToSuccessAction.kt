/*
 * Navigation action action_openBankInAppFragment_to_successFragment that carries the order id
 * under the key orderId. The Bundle is built anew on each read of arguments.
 */
package orders

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gardavan.app.R

class OpenBankToSuccessAction(
    val orderId: String,
    ) : NavDirections {

    override val arguments: Bundle
        get() {
            val bundle = Bundle()
            bundle.putString("orderId", this.orderId)
            return bundle
        }

    override val actionId: Int = R.id.action_openBankInAppFragment_to_successFragment


    override fun toString(): String {
        return "ActionOpenBankInAppFragmentToSuccessFragment(orderId=$orderId)"
    }


    /**
     * Two actions are equal when their order ids match, and hashCode uses only that id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpenBankToSuccessAction) return false

        if (orderId != other.orderId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = orderId.hashCode()
        return result
    }

}
