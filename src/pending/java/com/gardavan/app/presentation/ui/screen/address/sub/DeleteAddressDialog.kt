package com.gardavan.app.presentation.ui.screen.address.sub

import android.content.Context
import androidx.appcompat.widget.o_2
import app.ui.navigator.ActionPanelView
import app.language.LanguageManager

class DeleteAddressDialog(
    context: Context,
    localizationManager: LanguageManager,
    onConfirm: () -> Unit,
) : ActionPanelView(context, localizationManager) {

    init {
        showTitle(o_2.g("Delete Address"))
        setTitle(o_2.g("Are you sure you want to Delete this Address"))
        addTextAction(o_2.g("Yes"), onConfirm)
        // Only "No" calls dismiss(); "Yes" hands over onConfirm with no dismiss call here.
        addLinkAction(o_2.g("No")) {
            dismiss()
        }
    }
}
