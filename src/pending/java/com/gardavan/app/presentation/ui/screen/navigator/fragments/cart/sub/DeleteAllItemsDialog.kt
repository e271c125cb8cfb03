package com.gardavan.app.presentation.ui.screen.navigator.fragments.cart.sub

import android.content.Context
import androidx.appcompat.widget.o_2
import app.ui.navigator.ActionPanelView
import app.language.LanguageManager

class DeleteAllItemsDialog(
    context: Context,
    localizationManager: LanguageManager,
    onConfirm: () -> Unit,
) : ActionPanelView(
    context, localizationManager,
) {
    init {
        showTitle(o_2.g("Remove All"))
        showMessage(o_2.g("Are you sure you want to delete all items?"))
        // Only the No action calls dismiss here; Yes just runs onConfirm, which must close the
        // panel itself if needed.
        addTextAction(o_2.g("Yes"), onConfirm)
        addLinkAction(o_2.g("No")) { dismiss() }
    }
}
