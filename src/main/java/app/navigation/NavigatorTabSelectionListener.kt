/*
 * Lets every tab be selected except "tab_account" while the view reports back navigation disabled;
 * in that case it passes the tag to the view and refuses the switch.
 */
package app.navigation

import com.gardavan.app.presentation.component.TabBarView
import com.gardavan.app.presentation.ui.screen.navigator.NavigatorView

class NavigatorTabSelectionListener(private val view: NavigatorView
) : TabBarView.TabFilter {
	override fun canSelectTab(tag: String): Boolean {
		return when (tag) {
			"tab_account" -> {
				if (view.isBackEnabled()) {
					true
				} else {
					view.onTabTagChanged(tag)
					false
				}
			}
			else -> true
		}
	}
}
