package com.gardavan.app.presentation.ncs

import android.graphics.Typeface
import app.icon.ResourceProvider
import com.lanrevan.LanrevanUtils.Resources.model.Resource

/**
 * The app's fonts, read from the Font resources of the resource service; the platform default
 * stands in while a font is not downloaded.
 */
object TypefaceProvider {

    @JvmField
    var languageKey: String? = null

    @JvmField
    val fonts: Lazy<Map<String, String>> = lazy {
        mapOf("regular" to "Font-Regular", "medium" to "Font-Medium", "bold" to "Font-Bold", "light" to "Font-Light")
    }

    private fun load(weight: String): Typeface = try {
        ResourceProvider.getResource(fonts.value.getValue(weight), Resource.Type.Font)?.typeface
    } catch (e: Exception) {
        null
    } ?: Typeface.DEFAULT

    @JvmStatic
    fun getVisibleFont(): Typeface = load("regular")

    @JvmStatic
    fun getPendingFont(): Typeface = load("medium")

    @JvmStatic
    fun getEmptyFont(): Typeface = load("bold")

    @JvmStatic
    fun getHiddenFont(): Typeface = load("light")

    @JvmStatic
    fun regular(): Typeface = getVisibleFont()

    @JvmStatic
    fun typeface(): Typeface = getVisibleFont()

    @JvmStatic
    fun getTypeface(): Typeface = getVisibleFont()
}
