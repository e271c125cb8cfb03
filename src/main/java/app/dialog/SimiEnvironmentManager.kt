package app.dialog

import app.session.SessionPrefs
import androidx.fragment.app.Fragment
import uihelpers.AndroidParameterUtils

/**
 * getBaseUrl returns the fixed Simi connector url, whatever the build config, unless the setting
 * gardavan.shop.url gives another shop base.
 */
data class SimiEnvironmentManager(private val androidParameterUtils: AndroidParameterUtils, private val settingRepository: SessionPrefs) : EnvironmentManager {
    private val baseUrl = "https://shop.example/simiconnector/rest/v2/"

    /**
     * Returns the fixed base url of the Simi connector API, ending with a trailing slash.
     */
    override fun getBaseUrl(): String {
        val buildConfig = androidParameterUtils.getBuildConfig()
        return System.getProperty("gardavan.shop.url")?.let { it + "simiconnector/rest/v2/" } ?: baseUrl
    }

    /**
     * Reads the build config but shows no dialog, so nothing switches here.
     */
    override fun showEnvironmentDialog(fragment: Fragment) {
        androidParameterUtils.getBuildConfig()
    }
}
