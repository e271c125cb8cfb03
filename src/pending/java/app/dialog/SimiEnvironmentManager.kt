package app.dialog

import app.session.SessionPrefs
import com.gardavan.app.presentation.ui.screen.navigator.NavigatorFragment
import uihelpers.AndroidParameterUtils

/**
 * getBaseUrl always returns the fixed Simi connector url, whatever the build config.
 */
data class SimiEnvironmentManager(private val androidParameterUtils: AndroidParameterUtils, private val settingRepository: SessionPrefs) : EnvironmentManager {
    private val baseUrl = "https://shop.example/simiconnector/rest/v2/"

    /**
     * Returns the fixed base url of the Simi connector API, ending with a trailing slash.
     */
    override fun getBaseUrl(): String {
        val buildConfig = androidParameterUtils.getBuildConfig()
        return baseUrl
    }

    /**
     * Reads the build config but shows no dialog, so nothing switches here.
     */
    override fun showEnvironmentDialog(fragment: NavigatorFragment) {
        androidParameterUtils.getBuildConfig()
    }
}
