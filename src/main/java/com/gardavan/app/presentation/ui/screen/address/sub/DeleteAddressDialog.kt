/*
 * Confirmation panel for deleting an address: Yes runs the caller's onConfirm, No dismisses the
 * panel.
 */
package com.gardavan.app.presentation.ui.screen.address.sub

import android.content.Context
import androidx.appcompat.widget.localized
import app.ui.navigator.ActionPanelView
import app.language.LanguageManager

class DeleteAddressDialog(
    context: Context,
    localizationManager: LanguageManager,
    onConfirm: () -> Unit,
) : ActionPanelView(context, localizationManager) {

    init {
        showTitle(localized("Delete Address"))
        setTitle(localized("Are you sure you want to Delete this Address"))
        // Unlike No, this action does not call dismiss() here; onConfirm alone runs.
        addTextAction(localized("Yes"), onConfirm)
        addLinkAction(localized("No")) {
            dismiss()
        }
    }
}
