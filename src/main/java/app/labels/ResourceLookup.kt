/*
 * Every member returns the same localized text for one fixed key, under different names.
 */
package app.labels

import androidx.appcompat.widget.localized

object ResourceLookup {
    fun getLabel(): String = localized("KD")

    fun currencySymbol(): String = getLabel()

    val currency: String get() = getLabel()

    @get:JvmName("label")
    val label: String get() = getLabel()
}
