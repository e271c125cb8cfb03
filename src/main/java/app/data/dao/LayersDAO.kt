/*
 * Builds filter options from a layer_filter payload. Each layer becomes a Filter of title and
 * attribute plus its label/value items, and all of them are gathered into one Filters object.
 */
package app.data.dao

import com.gardavan.app.core.entity.FilterAndSort
import json.JsonName

data class LayersDAO(
    @JsonName("layer_filter")
    private val layerFilter: List<LayerFilterDAO>
) {
    /**
     * Layers and items keep the order they have in the payload, and an empty layer list gives an
     * empty Filters. The mapped list is copied into an ArrayList before it is wrapped.
     */
    fun toFilters(): FilterAndSort.Filters = FilterAndSort.Filters(ArrayList(layerFilter.map { it.toFilter() }))

    data class LayerFilterDAO(
        @JsonName("attribute")
        private val attribute: String,
        @JsonName("title")
        private val title: String,
        @JsonName("filter")
        private val filter: List<FilterDAO>
    ) {
        fun toFilter(): FilterAndSort.Filter {
            return FilterAndSort.Filter(title, attribute, filter.map { it.toItem() })
        }
        data class FilterDAO(
            @JsonName("label")
            private val label: String,
            @JsonName("value")
            private val value: String
        ) {
            fun toItem(): FilterAndSort.Filter.Item{
                return FilterAndSort.Filter.Item(label, value)
            }
        }
    }
}
