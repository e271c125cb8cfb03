/*
 * Reacts to each edit of the search field by refiltering the dialog's items, rebuilding its
 * alphabet, pushing the result to the list adapter and the index bar, and toggling the empty
 * message.
 */
package app.ui.sheet

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.recycler.SubmittableAdapter
import com.gardavan.app.core.entity.Area
import com.gardavan.app.presentation.ui.screen.address.edit.sub.ChooseAreaDialog
import java.util.Locale

class SearchTextWatcher(val dialog: ChooseAreaDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // No implementation.
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // No implementation.
    }

    override fun afterTextChanged(s: Editable?) {
        val query = s.toString()
        // Case-insensitive substring match in the default locale; an empty query keeps every item,
        // and an item with a null name is kept only in that case.
        dialog.filteredItems = dialog.items.filter { item ->
            query.isEmpty() || item.name?.lowercase(Locale.getDefault())
                ?.contains(query.lowercase(Locale.getDefault()))
                ?: false
        }
        dialog.alphabet = dialog.buildAlphabet(dialog.filteredItems)
        (dialog.recyclerView.adapter as SubmittableAdapter<Area.Item, *>)
            .submitItems(dialog.filteredItems)
        dialog.sideBar.alphabet = dialog.alphabet

        val queryEmpty = query.isEmpty()
        val listEmpty = dialog.filteredItems.isEmpty()

        // The empty message appears only for a non-empty query with no matches, so clearing the
        // field always hides it.
        if (queryEmpty || !listEmpty) {
            dialog.emptyView.visibility = View.GONE
        } else {
            dialog.emptyView.visibility = View.VISIBLE
        }
    }
}
