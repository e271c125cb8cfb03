package app.dialog

import android.app.AlertDialog
import app.session.SessionPrefs
import androidx.fragment.app.Fragment
import uihelpers.AndroidParameterUtils

/**
 * getBaseUrl returns the fixed baseUrl, whatever the build config, unless the setting
 * gardavan.shop.url gives another shop base.
 */
data class MagentoEnvironmentManager(private val androidParameterUtils: AndroidParameterUtils, val settingRepository: SessionPrefs) : EnvironmentManager {
    /**
     * Fixed base url of the Magento REST API, ending with a trailing slash.
     */
    private val baseUrl = "https://shop.example/rest/V1/"
    override fun getBaseUrl(): String {
        val buildConfig = androidParameterUtils.getBuildConfig()
        return System.getProperty("gardavan.shop.url")?.let { it + "rest/V1/" } ?: baseUrl
    }

    /**
     * Offers Stage and Production. A pick is handled by RestartClickListener, which gets this
     * manager and the fragment.
     */
    override fun showEnvironmentDialog(fragment: Fragment) {
        val builder = AlertDialog.Builder(fragment.requireContext())
        builder.setTitle("Change Environment")
                .setItems(arrayOf("Stage", "Production"), RestartClickListener(this, fragment))
        // Create the AlertDialog object and show it
        builder.create()
        builder.show()
    }
}
