package app.dialog

import com.gardavan.app.presentation.ui.screen.navigator.NavigatorFragment

/**
 * Supplies the API base url and lets a fragment switch environments.
 */
interface EnvironmentManager {
    fun getBaseUrl(): String
    fun showEnvironmentDialog(fragment: NavigatorFragment)
}
