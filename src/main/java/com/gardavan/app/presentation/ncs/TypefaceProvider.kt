package com.gardavan.app.presentation.ncs

import android.graphics.Typeface
import app.ui.navigator.ViewState

/**
 * The app's typefaces by typography style: Empty is bold, Pending medium, Hidden regular and
 * Visible light. languageKey is the locale the language manager last applied.
 */
object TypefaceProvider {

    @JvmStatic
    var languageKey: String? = null

    @JvmField
    val fonts: Lazy<Map<ViewState, Typeface>> = lazy {
        mapOf(
            ViewState.Empty to Typeface.DEFAULT_BOLD,
            ViewState.Pending to Typeface.create("sans-serif-medium", Typeface.NORMAL),
            ViewState.Hidden to Typeface.DEFAULT,
            ViewState.Visible to Typeface.create("sans-serif-light", Typeface.NORMAL)
        )
    }

    @JvmStatic
    fun typeface(style: ViewState = ViewState.Hidden): Typeface = fonts.value.getValue(style)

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
