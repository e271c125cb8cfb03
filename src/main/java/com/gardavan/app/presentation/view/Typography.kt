/*
 * Lists the text styles, each pairing a ViewState used as its typeface style with a font size.
 * applyTypography takes one of them, as the quantity selector does with M14.
 */
package com.gardavan.app.presentation.view

import app.ui.navigator.ViewState

/**
 * Each entry's number equals its fontSize, and entries sharing a letter share a typeFaceStyle: B
 * goes with Empty, M with Pending, R with Hidden and L with Visible. Declaration order sets the
 * ordinal, so R8 comes before R10 in values().
 */
enum class Typography(val typeFaceStyle: ViewState, val fontSize :Int ) {
    B35( typeFaceStyle = ViewState.Empty,fontSize = 35 ),
    B30( typeFaceStyle = ViewState.Empty,fontSize = 30 ),
    B24( typeFaceStyle = ViewState.Empty,fontSize = 24 ),
    B20( typeFaceStyle = ViewState.Empty,fontSize = 20 ),
    B18( typeFaceStyle = ViewState.Empty,fontSize = 18 ),
    B16( typeFaceStyle = ViewState.Empty,fontSize = 16 ),
    B14( typeFaceStyle = ViewState.Empty,fontSize = 14 ),
    B12( typeFaceStyle = ViewState.Empty,fontSize = 12 ),
    M14( typeFaceStyle = ViewState.Pending,fontSize = 14 ),
    R18( typeFaceStyle = ViewState.Hidden, fontSize = 18 ),
    R16( typeFaceStyle = ViewState.Hidden, fontSize = 16 ),
    R14( typeFaceStyle = ViewState.Hidden, fontSize = 14 ),
    R12( typeFaceStyle = ViewState.Hidden, fontSize = 12 ),
    R8( typeFaceStyle = ViewState.Hidden, fontSize = 8 ),
    R10( typeFaceStyle = ViewState.Hidden, fontSize = 10 ),
    L14( typeFaceStyle = ViewState.Visible, fontSize = 14 ),
    L12( typeFaceStyle = ViewState.Visible, fontSize = 12 ),
    L10( typeFaceStyle = ViewState.Visible, fontSize = 10 )
}
