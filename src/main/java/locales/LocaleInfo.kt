package locales

/**
 * The current locale as Configuration2 reports it: its index key, its name and its direction.
 */
class LocaleInfo(val identifier: String, val name: String, val rtl: Boolean)
