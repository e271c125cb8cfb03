/*
 * Builds a confirmation panel for cancelling an order, with a title, a question, a "Yes" action
 * that runs the supplied callback, and a "No" link that closes the panel.
 */
package com.gardavan.app.presentation.ui.screen.checkout.bank.sub

import android.content.Context
import androidx.appcompat.widget.localized
import app.ui.navigator.ActionPanelView
import app.language.LanguageManager

class CancelOrderDialog(
    context: Context,
    localizationManager: LanguageManager,
    onConfirm: () -> Unit,
) : ActionPanelView(context, localizationManager) {

    init {
        showTitle(localized("Cancel Order"))
        setTitle(localized("Are you sure you want to cancel this order?"))

        // "Yes" only runs onConfirm and does not close the panel itself, unlike "No".
        addTextAction(text = localized("Yes"), action = onConfirm)
        addLinkAction(text = localized("No")) { dismiss() }
    }
}
