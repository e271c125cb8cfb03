/*
 * Turns the index bar's size-change notice into a new layout pass for that bar.
 */
package app.ui.sheet

import app.area.AlphabetIndexView

class SideBarLayoutCallback(
    val sideBar: AlphabetIndexView
) : AlphabetIndexView.ContentSizeCallback {
    override fun onSizeRequired() {
        sideBar.requestLayout()
    }
}
