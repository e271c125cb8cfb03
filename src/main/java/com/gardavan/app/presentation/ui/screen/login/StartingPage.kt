package com.gardavan.app.presentation.ui.screen.login

/**
 * The page the login sheet opens on, declared in LoginBottomSheetDialogFragment's companion; this
 * short name serves the callers that import it from the package.
 */
typealias StartingPage = LoginBottomSheetDialogFragment.Companion.StartingPage
