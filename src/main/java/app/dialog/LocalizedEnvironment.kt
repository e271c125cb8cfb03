/*
 * Builds the base url by formatting the manager's url template with a code for the current app
 * language.
 */
package app.dialog

import app.language.LanguageManager
import com.gardavan.app.data.network.generator.model.AppLanguage
import network.NetworkEnvironment

class LocalizedEnvironment(private val localizationManager: LanguageManager, private val environmentManager: EnvironmentManager) : NetworkEnvironment {

    override fun getBaseUrl(): String {
        val currentLanguage = localizationManager.getCurrentLanguage()
        // A null language or any identifier other than English or Arabic yields default; for
        // example, Arabic becomes 2.
        val language = when (currentLanguage?.identifier) {
            AppLanguage.ENGLISH.identifier -> "1"
            AppLanguage.ARABIC.identifier -> "2"
            else -> "default"
        }
        // String.format fills the template's placeholder; extra arguments are ignored, so a url
        // without a specifier comes back unchanged.
        return environmentManager.getBaseUrl().format(language)
    }

}
