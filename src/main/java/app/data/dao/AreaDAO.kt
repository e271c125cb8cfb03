/*
 * Turns a Gson-parsed list of areas into an Area entity, with one item per entry and the order
 * kept.
 */
package app.data.dao

import com.google.gson.annotations.SerializedName
import com.gardavan.app.core.entity.Area

data class AreaDAO(
    @SerializedName("areas") val areas: List<ItemDAO>
) {
    fun toArea() = Area(areas.map { it.toItem() })

    data class ItemDAO(
        @SerializedName("area_label") val areaLabel: String,
        @SerializedName("arabic_label") val arabicLabel: String,
        @SerializedName("area_code") val areaCode: String,
    ) {
        // The Arabic label is parsed but not passed on.
        fun toItem() = Area.Item(areaLabel, areaCode)
    }
}
