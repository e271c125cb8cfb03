/*
 * Navigation directions to the in-app URL screen, carrying a URL and an optional title that are
 * written into a fresh Bundle on every read of arguments.
 */
package app.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gardavan.app.R

class OpenUrlInAppFragmentAction(val url: String, val title: String?) : NavDirections {
	override val actionId: Int = R.id.action_navigatorFragment_to_openUrlInAppFragment

	override val arguments: Bundle
		get() {
			val result = Bundle()
			result.putString("url", this.url)
			// A null title is still written, so the key is present with a null value.
			result.putString("title", this.title)
			return result
		}

	override fun toString(): String {
		return "ActionNavigatorFragmentToOpenUrlInAppFragment(url=$url, title=${title})"
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other == null || this::class != other::class) return false

		other as OpenUrlInAppFragmentAction

		if (url != other.url) return false
		if (title != other.title) return false

		return true
	}

	override fun hashCode(): Int {
		var result = url.hashCode()
		// Uses the 31-multiplier combination, and a null title contributes 0.
		result = 31 * result + (title?.hashCode() ?: 0)
		return result
	}
}
