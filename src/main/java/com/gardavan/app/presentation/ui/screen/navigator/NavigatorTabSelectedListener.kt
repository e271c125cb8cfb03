/*
 * Passes tab bar selections to NavigatorView: it reports whether the home tab was chosen, then
 * moves the pager to that tab's position without animation on the main thread.
 */
package com.gardavan.app.presentation.ui.screen.navigator

import android.util.Log
import com.lanrevan.nzcodebase.extenstions.tag
import com.gardavan.app.presentation.component.TabBarView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class NavigatorTabSelectedListener(
    private val navigator: NavigatorView
) : TabBarView.OnTabSelectedListener {

    override fun onItemSelected(tab: TabBarView.Tab) {
        Log.d(navigator.tag(), "OnItemSelectedListener.onItemSelected: $tab")
        // "tab_home" must match the tag of the first TabContainer in NavigatorView.
        navigator.onHomeTabSelected(tab.tag == "tab_home")
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            navigator.pager.setCurrentItem(tab.position, false)
        }
    }
}
