/*
 * Confirmation panel for deleting a wishlist item. It shows a localized title and question, runs
 * the caller's onYes for Yes, and dismisses itself for No.
 */
package com.gardavan.app.presentation.ui.screen.wishlist.sub

import android.content.Context
import androidx.appcompat.widget.localized
import app.ui.navigator.ActionPanelView
import app.language.LanguageManager

class DeleteItemPromptDialog(
    context: Context,
    localizationManager: LanguageManager,
    onYes: () -> Unit
) : ActionPanelView(context, localizationManager) {

    init {
        showTitle(localized("Delete Item"))
        setTitle(localized("Are you sure you want to Delete this Item"))
        addTextAction(localized("Yes"), onYes)
        addLinkAction(localized("No")) {
            dismiss()
        }
    }

}
