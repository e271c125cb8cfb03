package com.gardavan.app.presentation.ui.screen.checkout.bank.sub

import android.content.Context
import androidx.appcompat.widget.o_2
import app.ui.navigator.ActionPanelView
import app.language.LanguageManager

class CancelOrderDialog(
    context: Context,
    localizationManager: LanguageManager,
    onConfirm: () -> Unit,
) : ActionPanelView(context, localizationManager) {

    init {
        heading = o_2.g("Cancel Order")
        title = o_2.g("Are you sure you want to cancel this order?")

        // onConfirm is passed through unchanged; only the No action calls dismiss here.
        addTextAction(title = o_2.g("Yes"), onClick = onConfirm)
        addLinkAction(title = o_2.g("No")) { dismiss() }
    }
}
