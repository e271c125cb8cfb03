package com.gardavan.app.presentation.ui.screen.navigator.fragments.cart.sub

import android.content.Context
import androidx.appcompat.widget.o_2
import app.ui.navigator.ActionPanelView
import app.language.LanguageManager

class DeleteCartItemDialog(
    context: Context,
    localizationManager: LanguageManager,
    onConfirm: () -> Unit,
) : ActionPanelView(
    context,
    localizationManager,
) {
    init {
        showTitle(o_2.g("Delete Product"))
        showMessage(o_2.g("Are you sure you want to delete this product?"))
        // As in the remove-all dialog, Yes only runs onConfirm; No is the only action that
        // dismisses.
        addTextAction(o_2.g("Yes"), onConfirm)
        addLinkAction(o_2.g("No")) { dismiss() }
    }
}
