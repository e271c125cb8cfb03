package com.gardavan.app.presentation.ncs

import android.graphics.Typeface
import app.icon.ResourceProvider
import app.ui.navigator.ViewState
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

    /** Typography styles: B is Empty (bold), M Pending (medium), R Hidden (regular), L Visible (light). */
    @JvmStatic
    fun typeface(style: ViewState): Typeface = when (style) {
        ViewState.Empty -> getEmptyFont()
        ViewState.Pending -> getPendingFont()
        ViewState.Hidden -> getHiddenFont()
        ViewState.Visible -> getVisibleFont()
    }

    @JvmStatic
    fun getVisibleFont(): Typeface = load("light")

    @JvmStatic
    fun getPendingFont(): Typeface = load("medium")

    @JvmStatic
    fun getEmptyFont(): Typeface = load("bold")

    @JvmStatic
    fun getHiddenFont(): Typeface = load("regular")

    @JvmStatic
    fun regular(): Typeface = getHiddenFont()

    @JvmStatic
    fun typeface(): Typeface = regular()

    @JvmStatic
    fun getTypeface(): Typeface = regular()
}
