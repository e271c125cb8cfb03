package com.gardavan.app.presentation.ui.screen.navigator.fragments.cart.sub

import android.content.Context
import androidx.appcompat.widget.localized
import app.ui.navigator.ActionPanelView
import app.language.LanguageManager

/**
 * Confirmation panel for removing one cart product; which product is removed is decided entirely
 * by the caller's onConfirm.
 */
class DeleteCartItemDialog(
    context: Context,
    localizationManager: LanguageManager,
    onConfirm: () -> Unit,
) : ActionPanelView(
    context,
    localizationManager,
) {
    init {
        showTitle(localized("Delete Product"))
        setTitle(localized("Are you sure you want to delete this product?"))
        // The confirm path calls onConfirm directly; unlike "No", this class itself does not
        // dismiss here.
        addTextAction(localized("Yes"), onConfirm)
        addLinkAction(localized("No")) { dismiss() }
    }
}
