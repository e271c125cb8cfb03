/*
 * View model that holds the session prefs and a mutable UI state starting at Empty.
 */
package app.productlist

import app.session.SessionPrefs
import app.ui.BaseFragmentViewModel
import app.ui.widgets.UiState

class SettingsViewModel(
    val settingRepository: SessionPrefs,
) : BaseFragmentViewModel() {
    var state: UiState = UiState.Empty
}
