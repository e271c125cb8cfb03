package com.gardavan.app.presentation.ui.screen.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The page the login sheet opens on. Parcelable so the starting page can travel as a navigation
 * argument.
 */
@Parcelize
enum class StartingPage : Parcelable {
    LOGIN,
    SIGN_UP
}
