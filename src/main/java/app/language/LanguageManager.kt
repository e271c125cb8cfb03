/*
 * Declares how the app picks, reads and lists its languages and their text direction; getIsRtl
 * only delegates to isRtl.
 */
package app.language

interface LanguageManager {

    fun applyTypeface()

    fun selectDefaultLanguage()

    fun setLanguage(language: Language)

    fun getCurrentLanguage(): Language?

    fun isRtl(): Boolean

    fun getIsRtl(): Boolean = isRtl()

    fun getLanguages(): List<Language>

    fun isArabic(): Boolean

    data class Language(
        val identifier: String,
        val name: String,
        val rtl: Boolean
    )
}
