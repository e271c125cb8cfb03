package com.gardavan.app.presentation.ncs

import android.graphics.Typeface
import app.icon.ResourceProvider
import app.ui.navigator.ViewState
import com.lanrevan.LanrevanUtils.Resources.model.Resource

/**
 * The app's typefaces by typography style (Typography: B is Empty, M Pending, R Hidden, L Visible),
 * read from the Font resources of the resource service; the platform default stands in while a
 * font is not downloaded. languageKey is the locale the language manager last applied.
 */
object TypefaceProvider {

    @JvmStatic
    var languageKey: String? = null

    @JvmField
    val fonts: Lazy<Map<ViewState, String>> = lazy {
        mapOf(
            ViewState.Empty to "Font-Bold",
            ViewState.Pending to "Font-Medium",
            ViewState.Hidden to "Font-Regular",
            ViewState.Visible to "Font-Light"
        )
    }

    @JvmStatic
    fun typeface(style: ViewState = ViewState.Hidden): Typeface = try {
        ResourceProvider.getInstance().getResource(fonts.value.getValue(style), Resource.Type.Font)?.typeface
    } catch (e: Exception) {
        null
    } ?: Typeface.DEFAULT

    @JvmStatic
    fun regular(): Typeface = typeface(ViewState.Hidden)

    @JvmStatic
    fun getTypeface(): Typeface = regular()

    @JvmStatic
    fun getEmptyFont(): Typeface = typeface(ViewState.Empty)

    @JvmStatic
    fun getPendingFont(): Typeface = typeface(ViewState.Pending)

    @JvmStatic
    fun getHiddenFont(): Typeface = typeface(ViewState.Hidden)

    @JvmStatic
    fun getVisibleFont(): Typeface = typeface(ViewState.Visible)
}
