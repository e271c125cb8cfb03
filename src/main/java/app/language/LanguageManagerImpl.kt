/*
 * Implements LanguageManager over the shared LocalizationManager index and Config's current
 * locale: setLanguage selects and announces a locale, and the getters read back from Config or the
 * index, holding no state of their own.
 */
package app.language

import app.support.Configuration2 as Config
import com.gardavan.app.presentation.ncs.TypefaceProvider
import app.localization.LocalizationManager
import app.language.LanguageManager.Language
import language.LanguageInfo
import java.util.Locale

class LanguageManagerImpl :
    LanguageManager {

    override fun applyTypeface() {
        TypefaceProvider.languageKey = defaultLocale
    }

    override fun selectDefaultLanguage() {
        // Takes getLanguages' first entry, in the index's map order; throws NoSuchElementException
        // when no locales are loaded.
        setLanguage(getLanguages().first())
    }

    override fun setLanguage(language: Language) {
        val locale: String = language.identifier
        val manager = LocalizationManager.getInstance()
        // A failed selection throws before any notification, so subscribers never receive a locale
        // that was not applied.
        if (!manager.index.select(locale, true))
            throw RuntimeException("Could not setLanguage=$locale")
        Config.notifyConfigChange()
        manager.localeUpdates.onNext(manager.index.currentLocale)
    }

    override fun getCurrentLanguage(): Language? {
        return Config.getCurrentLocale()?.run { Language(identifier, name, rtl) }
    }

    override fun isRtl() = Config.getCurrentLocale()?.rtl ?: false

    override fun getLanguages(): List<Language> {
        val locale = LocalizationManager.getInstance().index
        val languageInfos = ArrayList<LanguageInfo>()
        for ((_, value) in locale.locales) {
            languageInfos.add(LanguageInfo(value.code, value.name, value.rtl))
        }
        return languageInfos
            .map { it.run { Language(identifier, name, rtl) } }
    }

    override fun isArabic() = Config.getCurrentLocale().let {
        // Throws NullPointerException when Config has no current locale, whereas isRtl falls back
        // to false in that case.
        it!!.identifier.lowercase(Locale.getDefault()).startsWith("ar")
    }

    val defaultLocale: String get() = LocalizationManager.getInstance().index.currentKey
}
