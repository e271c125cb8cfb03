/*
 * Holds one sort option that Gson fills from a response and turns into the domain
 * FilterAndSort.Sort. The wire strings asc and desc are mapped onto the domain direction enum.
 */
package com.gardavan.app.data.network.model.dao

import com.google.gson.annotations.SerializedName
import com.gardavan.app.core.entity.FilterAndSort

class SortDAO {
    enum class Direction {
        @SerializedName("asc")
        ASCENDING,

        @SerializedName("desc")
        DESCENDING;

        fun map(): FilterAndSort.Sort.Direction {
            return when (this) {
                Direction.ASCENDING -> FilterAndSort.Sort.Direction.ASCENDING
                Direction.DESCENDING -> FilterAndSort.Sort.Direction.DESCENDING
            }
        }
    }

    /**
     * Gson sets these lateinit fields by reflection. Calling toSort before one is set throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("key")
    private lateinit var key: String

    @SerializedName("value")
    private lateinit var value: String

    @SerializedName("direction")
    private lateinit var direction: Direction

    fun toSort(): FilterAndSort.Sort {
        return FilterAndSort.Sort(key = key, value = value, direction = direction.map())
    }
}
