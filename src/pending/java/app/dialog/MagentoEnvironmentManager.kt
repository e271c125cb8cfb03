package app.dialog

import android.app.AlertDialog
import app.session.SessionPrefs
import com.gardavan.app.presentation.ui.screen.navigator.NavigatorFragment
import uihelpers.AndroidParameterUtils

/**
 * getBaseUrl always returns the fixed baseUrl, whatever the build config.
 */
data class MagentoEnvironmentManager(private val androidParameterUtils: AndroidParameterUtils, private val settingRepository: SessionPrefs) : EnvironmentManager {
    /**
     * Fixed base url of the Magento REST API, ending with a trailing slash.
     */
    private val baseUrl = "https://shop.example/rest/V1/"
    override fun getBaseUrl(): String {
        val buildConfig = androidParameterUtils.getBuildConfig()
        return baseUrl
    }

    /**
     * Offers Stage and Production. A pick is handled by RestartClickListener, which gets this
     * manager and the fragment.
     */
    override fun showEnvironmentDialog(fragment: NavigatorFragment) {
        val builder = AlertDialog.Builder(fragment.P())
        builder.setTitle("Change Environment")
                .setItems(arrayOf("Stage", "Production"), RestartClickListener(this, fragment))
        // Create the AlertDialog object and show it
        builder.create()
        builder.show()
    }
}
