/*
 * Builds a bottom-sheet picker with a search field above a list and an alphabet index bar, and a
 * concrete subclass supplies each item's label. The constructor wires helper listeners that all
 * receive this same dialog and share its mutable fields. The text watcher replaces filteredItems
 * and alphabet, a selection on the index bar scrolls the list to the first item with that letter,
 * and list scrolling marks the letter of the top visible row. The programmaticScroll flag keeps
 * these two directions apart, so a scroll started from the bar does not move the bar's selection
 * while it animates.
 */
package app.ui.sheet

import app.ext.applyTypography

import app.ext.dpToPx

import app.ext.applyBackgroundColor

import app.ext.setMargins

import app.ext.setMarginsEdges

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.localized
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import app.area.AlphabetIndexView
import app.language.LanguageManager
import app.support.AndroidHelpers
import app.ui.navigator.CaptionTextView
import app.ui.widgets.SearchField
import com.gardavan.app.presentation.ui.screen.address.edit.sub.ChooseAreaDialog
import com.gardavan.app.presentation.view.Typography
import divider.DividerDrawableBuilder
import layout.FrameParams
import layout.LinearParams
import style.ColorPalette
import zoom.ErrorIndicator

abstract class SearchDialog<M, V : View>(
    context: Context,
    val localizationManager: LanguageManager,
    height: Int,
    val items: List<M>,
) : TitledBottomSheetDialog(context, localizationManager, true, false) {
    /**
     * Set by SelectionListener before a smooth scroll and cleared by AlphabetScrollListener once
     * the scroll stops settling; while it is true, scroll events leave the index bar alone.
     */
    var programmaticScroll = false
    /**
     * Distinct first letters of the current labels in sorted order; the index bar reports and
     * receives positions in this array, so it has to be replaced together with sideBar.alphabet.
     */
    var alphabet = buildAlphabet(items)
    /**
     * Starts as the full list and is replaced by the search watcher; list adapter positions index
     * into this list, not into items.
     */
    var filteredItems = items
    val emptyView: LinearLayout
    val recyclerView: RecyclerView
    val sideBar: AlphabetIndexView

    init {
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.gravity = Gravity.CENTER_HORIZONTAL

        val search = SearchField(getContext())
        // The helper listeners are typed to the concrete dialog, so this instance is cast once and
        // the same reference is handed to each of them.
        val dialog = this as ChooseAreaDialog
        search.getEditText().addTextChangedListener(SearchTextWatcher(dialog))
        val searchParams = LinearParams.matchWidthWrapHeight()
        searchParams.setMargins(dpToPx(20))
        linearLayout.addView(search, searchParams)

        val horizontalDivider = View(context)
        horizontalDivider.applyBackgroundColor(ColorPalette.gray5)
        linearLayout.addView(horizontalDivider, LinearParams.divider())

        val frameLayout = FrameLayout(context)
        val emptyLayout = LinearLayout(context)
        emptyLayout.orientation = LinearLayout.VERTICAL
        emptyLayout.gravity = Gravity.CENTER

        val errorIndicator = ErrorIndicator(context)
        errorIndicator.setColor(ColorPalette.gray2)
        errorIndicator.setIcon("search")
        val size = dpToPx(50)
        emptyLayout.addView(errorIndicator, LinearParams(size, size))

        val label: TextView = CaptionTextView(context)
        label.text = localized("Your search did not match any items.")
        label.applyTypography(Typography.R16)
        val labelParams = LinearParams.wrapContent()
        labelParams.setMarginsEdges(0, dpToPx(20), 0, 0)
        emptyLayout.addView(label, labelParams)
        emptyView = emptyLayout

        // The empty message shares the frame with the list and overlaps it, pushed 40 dp down
        // (twice the 20 dp margin); it starts hidden until a search finds nothing.
        val emptyParams = FrameParams.matchParent()
        emptyParams.setMarginsEdges(0, dpToPx(20) * 2, 0, 0)
        frameLayout.addView(emptyView, emptyParams)
        emptyView.visibility = View.GONE

        val listLayout = LinearLayout(context)
        listLayout.orientation = LinearLayout.HORIZONTAL

        val list = RecyclerView(getContext(), null)
        list.layoutManager = LinearLayoutManager(list.context)
        val itemDivider = DividerItemDecoration(list.context, DividerItemDecoration.VERTICAL)
        itemDivider.setDrawable(DividerDrawableBuilder(list.context, localizationManager).build())
        list.addItemDecoration(itemDivider)
        list.setOnTouchListener(HideKeyboardTouchListener(dialog))
        recyclerView = list
        listLayout.addView(recyclerView, LinearParams.createWeightedMatchParent())

        val alphabetSideBar = AlphabetIndexView(getContext())
        // Half of the 20 dp margin, so 10 dp of padding on each side of the index bar.
        alphabetSideBar.setPadding(dpToPx(20) / 2, 0, dpToPx(20) / 2, 0)
        alphabetSideBar.alphabet = alphabet
        alphabetSideBar.requiredSizeCallback = SideBarLayoutCallback(alphabetSideBar)
        sideBar = alphabetSideBar
        val sideBarParams = LinearParams.wrapContent()
        sideBarParams.gravity = Gravity.CENTER_VERTICAL
        listLayout.addView(sideBar, sideBarParams)

        recyclerView.addOnScrollListener(AlphabetScrollListener(dialog))
        // One SectionScroller is reused for every selection, and its target position is
        // overwritten before each start.
        val scroller = SectionScroller(context)
        sideBar.selectionCallback = SelectionListener(dialog, scroller)

        // Only the list area takes the caller's height; the search field and divider sit above it
        // in the vertical layout.
        frameLayout.addView(listLayout, FrameParams(FrameLayout.LayoutParams.MATCH_PARENT, height))
        linearLayout.addView(frameLayout, LinearParams.matchParent())

        addContent(linearLayout)
    }

    /**
     * Sorts by full label, takes each first character, and de-duplicates through a set that keeps
     * insertion order, so letters stay sorted; labels Beta, Alpha, Bravo give Alpha, Beta, Bravo
     * and then [A, B].
     */
    fun buildAlphabet(items: List<M>): Array<String> {
        return items
            .sortedBy { getLabel(it) }
            .map { getLabel(it)[0].toString() }
            .toSet()
            .toTypedArray()

    }

    /**
     * Must return a non-empty string for every item, because the first character is read wherever
     * a letter is needed.
     */
    abstract fun getLabel(item: M): String
   

    class SelectionListener(
        private val dialog: ChooseAreaDialog,
        private val scroller: SectionScroller
    ) : AlphabetIndexView.SelectionListener {
        override fun onIndexSelected(index: Int, isLeaseIndex: Boolean) {
            // Selections whose flag is false are ignored and cause no scroll.
            if (!isLeaseIndex) {
                return
            }

            // Example: with alphabet [A, B] and index 1, the target is the first filtered item
            // whose label starts with B; if no item matches, the list scrolls to position 0.
            val letter = dialog.alphabet[index]
            val scrollIndex =
                dialog.filteredItems.indexOfFirst { dialog.getLabel(it)[0].toString() == letter }
                    .takeIf { it != -1 } ?: 0

            // Raised before the scroll starts so that onScrolled skips the intermediate positions
            // instead of moving the bar's selection away from the chosen letter.
            dialog.programmaticScroll = true
            (dialog.recyclerView.layoutManager as LinearLayoutManager).apply {
                scroller.targetPosition = scrollIndex
                startSmoothScroll(scroller)
            }
        }
    }

    class SectionScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * Aligns the target row with the top edge of the list, so the chosen letter's first item
         * is shown first.
         */
        override fun getVerticalSnapPreference() = SNAP_TO_START
    }

    class AlphabetScrollListener(
        private val dialog: ChooseAreaDialog,
    ) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Any state other than settling, meaning idle or a drag, ends the programmatic phase
            // so that later scrolls update the bar again.
            if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                dialog.programmaticScroll = false
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dialog.programmaticScroll) {
                return
            }

            // Only fully visible rows count; when no row is fully visible, the bar keeps its
            // current selection.
            val firstVisibleItem: Int = (recyclerView.layoutManager as LinearLayoutManager)
                .findFirstCompletelyVisibleItemPosition()
            if (firstVisibleItem == RecyclerView.NO_POSITION) {
                return
            }

            dialog.filteredItems[firstVisibleItem]?.let { item ->
                val letter = dialog.getLabel(item)[0].toString()
                // A letter that is not in alphabet falls back to index 0.
                val letterIndex = dialog.alphabet.indexOfFirst { it == letter }
                    .takeIf { it != -1 } ?: 0

                dialog.sideBar.setSelected(letterIndex)
            }
        }
    }
}
