/*
 * Shows a titled bottom sheet listing languages in a vertical RecyclerView, with the current
 * language passed as selected and onSelect handed to LanguageAdapter. The list sits inside
 * container2, a FrameLayout placed in a centered vertical column that becomes the sheet's content.
 * The adapter is attached last, by reading the RecyclerView back out of container2.
 */
package ui.language

import adapters.LanguageAdapter
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration as q_2
import app.language.LanguageManager
import app.resources.StringResources
import app.ui.sheet.TitledBottomSheetDialog
import layout.FrameParams
import layout.LinearParams

class LanguagePickerView(
        context: Context,
        localizationManager: LanguageManager,
        languages: List<LanguageManager.Language>,
        selected: LanguageManager.Language,
        onSelect: (LanguageManager.Language) -> Unit
) : TitledBottomSheetDialog(context, localizationManager, false, true) {

    private val column =
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
            }

    val container2: FrameLayout

    init {
        container2 =
                FrameLayout(context).apply {
                    addView(
                            RecyclerView(
                                            context
                                    )
                                    .apply {
                                        // Orientation 1 is RecyclerView's vertical constant, and
                                        // false means the items are not reversed, so the list runs
                                        // top to bottom.
                                        layoutManager = LinearLayoutManager(
                                                context, 1, false
                                        )
                                        // The divider decoration also uses orientation 1, drawing
                                        // lines between vertically stacked items with the drawable
                                        // from StringResources.createBackground().
                                        addItemDecoration(
                                                q_2(
                                                                context, 1
                                                        )
                                                        .apply {
                                                            setDrawable(
                                                                    StringResources(
                                                                            context,
                                                                            localizationManager
                                                                    )
                                                                            .createBackground())
                                                        }
                                        )
                                    },
                            FrameParams.Factory.createMatchWidthWrapHeight()
                    )
                }
        column.addView(container2, LinearParams.Factory.createMatchWidthWrapHeight())
        addContent(column)
        showTitle(localized("Select language"))

        (container2.getChildAt(0) as RecyclerView)
                .setAdapter(
                        LanguageAdapter(
                                languages as MutableList<LanguageManager.Language>,
                                selected,
                                onSelect
                        )
                )
    }
}
