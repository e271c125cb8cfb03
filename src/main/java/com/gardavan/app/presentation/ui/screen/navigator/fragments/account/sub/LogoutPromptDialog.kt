/*
 * Builds a sign-out confirmation panel on ActionPanelView: the Yes action runs the caller's
 * onConfirm callback as given, while No only dismisses the panel and does not call it.
 */
package com.gardavan.app.presentation.ui.screen.navigator.fragments.account.sub

import android.content.Context
import androidx.appcompat.widget.localized
import app.language.LanguageManager
import app.ui.navigator.ActionPanelView

class LogoutPromptDialog(
    context: Context,
    localizationManager: LanguageManager,
    onConfirm: () -> Unit
) : ActionPanelView(context, localizationManager) {

    init {
        showTitle(localized("Sign Out"))
        setTitle(localized("Are you sure you want to sign out"))
        addTextAction(localized("Yes"), onConfirm)
        addLinkAction(localized("No")) { dismiss() }
    }
}
