package com.gardavan.app.presentation.ui.screen.wishlist.sub

import android.content.Context
import androidx.appcompat.widget.o_2
import app.ui.navigator.ActionPanelView
import app.language.LanguageManager

class DeleteItemPromptDialog(
    context: Context,
    localizationManager: LanguageManager,
    onYes: () -> Unit
) : ActionPanelView(context, localizationManager) {

    /**
     * "No" only dismisses the panel. "Yes" hands control to onYes.
     */
    init {
        showTitle(o_2.g("Delete Item"))
        setTitle(o_2.g("Are you sure you want to Delete this Item"))
        addTextAction(o_2.g("Yes"), onYes)
        addLinkAction(o_2.g("No")) {
            dismiss()
        }
    }

}
