/*
 * Describes the global navigation action to the deeplink screen, packing its url into a Bundle
 * under the key "url"; equality and hash depend only on the url.
 */
package app.navigation.args

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gardavan.app.R

class DeeplinkFragmentAction(
    val `url`: String,
) : NavDirections {
    override val actionId: Int = R.id.action_global_deeplinkFragment

    override val arguments: Bundle
        get() {
            // A new Bundle is built on each read of arguments, so callers never share one
            // instance.
            val result = Bundle()
            result.putString("url", this.url)
            return result
        }

    override fun toString(): String = "ActionGlobalDeeplinkFragment(url=${
    this.url
    })"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DeeplinkFragmentAction) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int = url.hashCode()
}
