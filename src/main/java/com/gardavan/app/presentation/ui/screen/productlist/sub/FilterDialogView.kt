/*
 * Builds a scrolling filter and sort sheet from the list's FilterAndSort, preselects whatever the
 * base AppliedFilters already hold, and turns the choices back into AppliedFilters when Apply is
 * tapped. Each section keeps its selection in a property whose setter recolours its rows.
 * appliedFilters copies the base map, removes the keys the sheet owns and puts back only the
 * current choices, so any other keys pass through unchanged.
 */
package com.gardavan.app.presentation.ui.screen.productlist.sub

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.localized
import app.ext.applyTextColor
import app.ext.applyTypography
import app.ext.dpToPx
import app.language.LanguageManager
import app.ui.navigator.AnimatedButton
import app.ui.navigator.CaptionTextView
import com.gardavan.app.core.entity.AppliedFilters
import com.gardavan.app.core.entity.FilterAndSort
import com.gardavan.app.presentation.view.Typography
import layout.FrameParams
import layout.LinearParams
import style.ColorPalette

/**
 * The filter and sort sheet: a sort section and one section per filter of the list, over an
 * Apply button. Applying hands onApply the base filter with the chosen sort under "order" and
 * "dir" and each chosen filter value under "filter[layer][<attribute>]".
 */
@SuppressLint("ViewConstructor")
class FilterDialogView(
    context: Context,
    private val baseFilter: AppliedFilters,
    filterAndSort: FilterAndSort,
    languageManager: LanguageManager,
    private val onApply: (AppliedFilters) -> Unit
) : FrameLayout(context) {

    /**
     * Only the sections scroll; the Apply button sits below the scroll view in the column and
     * stays outside it.
     */
    val scrollView = ScrollView(context)

    private val sortSection: SortSectionView
    private val filterSections: List<FilterSectionView>

    init {
        // Children inherit this direction, so start and end alignment flip when the language is
        // right-to-left.
        layoutDirection = if (languageManager.isRtl()) LAYOUT_DIRECTION_RTL else LAYOUT_DIRECTION_LTR
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The sides and bottom get 20dp and the top gets none, because each section header
            // adds its own 20dp top margin.
            val padding = dpToPx(20)
            setPadding(padding, 0, padding, padding)
        }

        sortSection = SortSectionView(context, filterAndSort.sorts).apply {
            // A sort is preselected only when "order" equals its key and "dir" equals its
            // direction value; a base that has just one of the two leaves no sort selected.
            selectedSort = filterAndSort.sorts.firstOrNull { sort ->
                baseFilter.hashMap["order"]?.value == sort.key &&
                    baseFilter.hashMap["dir"]?.value == sort.direction.value
            }
            // This runs after selectedSort is set because the SortSectionView setter only
            // recolours rows and never updates the subtitle.
            setSubtitle(SortSectionView.subtitleOf(this))
        }
        content.addView(sortSection, LinearParams.matchWidthWrapHeight())

        filterSections = filterAndSort.filter.list.map { filter ->
            FilterSectionView(context, filter).apply {
                // Matching is by value under keyOf; a value that is absent or matches no item
                // leaves the section unselected, and setting selectedItem also fills its subtitle.
                selectedItem = filter.items.firstOrNull { baseFilter.hashMap[keyOf(filter)]?.value == it.value }
                content.addView(this, LinearParams.matchWidthWrapHeight())
            }
        }
        scrollView.addView(content, FrameParams.matchWidthWrapHeight())
        column.addView(scrollView, LinearParams.createWeightedMatchWidth())

        val applyButton = AnimatedButton.PrimaryButton(context).apply {
            text = localized("Apply")
            // appliedFilters is evaluated at tap time, so it reflects every choice made since the
            // sheet opened.
            setOnClickListener { onApply(appliedFilters()) }
        }
        column.addView(applyButton, LinearParams.matchWidthWrapHeight().apply {
            val margin = dpToPx(20)
            // The margin is 20dp on the sides and bottom, with half of it, 10dp, above the button.
            setMargins(margin, margin / 2, margin, margin)
        })
        addView(column, FrameParams.matchParent())
    }

    /** The base filter with this sheet's choices in place of the earlier sort and filter values. */
    fun appliedFilters(): AppliedFilters = AppliedFilters().apply {
        hashMap.putAll(baseFilter.hashMap)
        hashMap.remove("order")
        // Both keys are removed even when no sort is chosen, so in that case the result carries no
        // sort even if the base had one.
        hashMap.remove("dir")
        sortSection.selectedSort?.let { sort ->
            hashMap["order"] = AppliedFilters.Filter(sort.value, sort.key)
            hashMap["dir"] = AppliedFilters.Filter(sort.value, sort.direction.value)
        }
        filterSections.forEach { section ->
            val key = keyOf(section.filter)
            // Removed first so that a cleared section drops the base value; for example, a base
            // holding filter[layer][color] with the color section cleared yields no color entry.
            hashMap.remove(key)
            section.selectedItem?.let { hashMap[key] = AppliedFilters.Filter(it.label, it.value) }
        }
    }

    /** A section title with a subtitle beside it and a column of choices under it. */
    open class SectionView(context: Context, title: String) : LinearLayout(context) {
        private val subtitleView = CaptionTextView(context).apply {
            applyTypography(Typography.R14)
            applyTextColor(ColorPalette.tint)
        }
        val rows = LinearLayout(context).apply { orientation = VERTICAL }

        init {
            orientation = VERTICAL
            val header = LinearLayout(context).apply { orientation = HORIZONTAL }
            header.addView(CaptionTextView(context).apply {
                text = title
                applyTypography(Typography.B16)
            }, LinearParams.createWeightedWrapHeight())
            header.addView(subtitleView, LinearParams.wrap())
            addView(header, LinearParams.matchWidthWrapHeight().apply { topMargin = dpToPx(20) })
            addView(rows, LinearParams.matchWidthWrapHeight())
        }

        fun setSubtitle(subtitle: String) {
            subtitleView.text = subtitle
        }

        fun addRow(label: String, onClick: () -> Unit): CaptionTextView = CaptionTextView(context).apply {
            text = label
            // The padding is 20dp halved, giving 10dp above and below each row.
            val padding = dpToPx(20) / 2
            setPadding(0, padding, 0, padding)
            setOnClickListener { onClick() }
            rows.addView(this, LinearParams.matchWidthWrapHeight())
        }
    }

    /** The sorts of the list; the chosen one is shown as the subtitle and in the tint colour. */
    class SortSectionView(context: Context, private val sorts: List<FilterAndSort.Sort>) :
        SectionView(context, localized("Sort By")) {

        /**
         * Built in the order of sorts, so sortRows[i] belongs to sorts[i], which the setter relies
         * on when colouring.
         */
        private val sortRows = sorts.map { sort -> addRow(sort.value, SelectSortAction(this, sort)) }

        var selectedSort: FilterAndSort.Sort? = null
            set(value) {
                field = value
                // The row equal to value gets the tint and every other row gets gray1; a null
                // value greys them all.
                sortRows.forEachIndexed { index, row ->
                    row.applyTextColor(if (sorts[index] == value) ColorPalette.tint else ColorPalette.gray1)
                }
            }

        companion object {
            /**
             * Returns an empty string when no sort is selected.
             */
            fun subtitleOf(view: SortSectionView): String = view.selectedSort?.value ?: ""
        }
    }

    /** The values of one filter; tapping the chosen value again clears it. */
    class FilterSectionView(context: Context, val filter: FilterAndSort.Filter) : SectionView(context, filter.title) {

        private val itemRows = filter.items.map { item ->
            addRow(item.label) { selectedItem = if (selectedItem == item) null else item }
        }

        var selectedItem: FilterAndSort.Filter.Item? = null
            set(value) {
                field = value
                itemRows.forEachIndexed { index, row ->
                    row.applyTextColor(if (filter.items[index] == value) ColorPalette.tint else ColorPalette.gray1)
                }
                // Here the subtitle follows the selection automatically, unlike SortSectionView,
                // whose subtitle must be set separately.
                setSubtitle(value?.label ?: "")
            }
    }

    companion object {
        /**
         * The constructor's preselection and appliedFilters both use this key; for example, the
         * attribute color gives "filter[layer][color]".
         */
        fun keyOf(filter: FilterAndSort.Filter) = "filter[layer][${filter.attribute}]"
    }
}
