package language

/**
 * One locale of the localization index as LanguageManagerImpl lists it.
 */
class LanguageInfo(val identifier: String, val name: String, val rtl: Boolean)
