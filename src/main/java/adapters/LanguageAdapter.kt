/*
 * Adapter that shows a list of languages as option rows. Each row shows the language's name, is
 * marked when it equals the chosen language, and passes that language to the callback when tapped.
 */
package adapters

import android.view.ViewGroup
import androidx.appcompat.widget.localized
import app.language.LanguageManager
import app.recycler.ClickableAdapter
import app.ui.navigator.SearchOptionView

/**
 * The languages to pick from, one row each with the selected one checked; a tapped row is passed
 * to [onSelect].
 */
class LanguageAdapter(
    private val languages: MutableList<LanguageManager.Language>,
    private val selected: LanguageManager.Language,
    private val onSelect: (LanguageManager.Language) -> Unit
) : ClickableAdapter<SearchOptionView>() {

    override fun getItemCount() = languages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickableViewHolder<SearchOptionView> =
        ClickableViewHolder(SearchOptionView(parent.context))

    override fun onBindViewHolder(holder: ClickableViewHolder<SearchOptionView>, position: Int) {
        val language = languages[position]
        // The name goes through the translation lookup, so with no stored value the name itself is
        // shown.
        holder.view.setText(localized(language.name))
        // Compared with equals, so the row is marked only for a language equal to the one given at
        // construction.
        holder.view.isSelected = language == selected
        // The listener is set again on every bind, so a reused row always reports the language it
        // shows now.
        holder.view.setOnClickListener { onSelect(language) }
    }
}
