package com.gardavan.app.presentation.ui.screen.navigator.fragments.cart.sub

import android.content.Context
import androidx.appcompat.widget.localized
import app.ui.navigator.ActionPanelView
import app.language.LanguageManager

/**
 * Confirmation panel asked before emptying the cart; only "Yes" runs the caller's action.
 */
class DeleteAllItemsDialog(
    context: Context,
    localizationManager: LanguageManager,
    onConfirm: () -> Unit,
) : ActionPanelView(
    context, localizationManager,
) {
    init {
        showTitle(localized("Remove All"))
        setTitle(localized("Are you sure you want to delete all items?"))
        // onConfirm is passed as is, so this class adds no dismiss call on the confirm path.
        addTextAction(localized("Yes"), onConfirm)
        // "No" only dismisses the panel and leaves the cart untouched.
        addLinkAction(localized("No")) { dismiss() }
    }
}
