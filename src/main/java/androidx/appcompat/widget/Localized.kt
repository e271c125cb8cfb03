package androidx.appcompat.widget

import app.localization.LocalizationManager

/**
 * The app's translation lookup: the text is the key into the current locale of
 * LocalizationManager's index. A key with no stored value is recorded in pendingKeys, which the
 * dump timer sends to the server, and the text itself is returned.
 */
fun localized(text: String): String {
    val manager = LocalizationManager.getInstance()
    val locale = manager.index.currentLocale
    var value: String? = null
    if (locale != null) {
        locale.lock.readLock().lock()
        try {
            value = locale.cache?.get(text)
        } finally {
            locale.lock.readLock().unlock()
        }
    }
    if (value != null) return value
    manager.keysLock.writeLock().lock()
    try {
        manager.pendingKeys[text] = true
    } finally {
        manager.keysLock.writeLock().unlock()
    }
    return text
}

fun String.g(): String = localized(this)
