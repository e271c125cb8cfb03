/*
 * Shows a searchable sheet of areas titled Select Area. Picking a row passes that area to the
 * caller's callback and then closes the dialog. Each area is labelled by its name, or by its key
 * when the name is missing.
 */
package com.gardavan.app.presentation.ui.screen.address.edit.sub

import android.content.Context
import androidx.appcompat.widget.localized
import app.area.AreaAdapter
import app.language.LanguageManager
import app.ui.navigator.CaptionTextView
import app.ui.sheet.SearchDialog
import com.gardavan.app.core.entity.Area

class ChooseAreaDialog(
    context: Context,
    localizationManager: LanguageManager,
    height: Int,
    areas: List<Area.Item>,
    selectedCallback: (Area.Item) -> Unit
) : SearchDialog<Area.Item, CaptionTextView>(context, localizationManager, height, areas) {

    init {
        showTitle(localized("Select Area"))
        val adapter = AreaAdapter(areas) {
            // The callback runs before dismiss, so the caller receives the choice while the dialog
            // is still open.
            selectedCallback.invoke(it)
            this@ChooseAreaDialog.dismiss()
        }
        recyclerView.adapter = adapter
    }

    /**
     * An area with neither a name nor a key gets an empty label.
     */
    override fun getLabel(item: Area.Item): String = item.name ?: item.key ?: ""
}
