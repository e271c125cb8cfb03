/*
 * Resolves a parsed deeplink into a CatalogItem by its numeric type: 1 gives a category reference,
 * 2 a product and 3 a page reference.
 */
package app.data.dao

import app.checkout2.CatalogItem
import app.network.DomainModel
import com.google.gson.annotations.SerializedName

data class DeeplinkInfoDao(
    @SerializedName("deeplink")
    val deeplink: Item
){
    fun toDeeplink(): CatalogItem{
        val deeplink = this.deeplink
        // Any other type, or a missing field that the matched type needs, yields NoCatalogItem
        // instead of failing.
        return when(deeplink.type){
            1 ->
                if(deeplink.id != null && deeplink.name != null && deeplink.hasChild != null)
                    // hasChild is an Int flag and only 1 counts as having children; for example, 0
                    // or 2 both give false.
                    CatalogItem.CategoryRef(deeplink.id, deeplink.name, deeplink.hasChild == 1)
                else CatalogItem.NoCatalogItem
            2 ->
                if(deeplink.id != null && deeplink.name != null)
                    CatalogItem.Product(deeplink.id, deeplink.name)
                else CatalogItem.NoCatalogItem
            3 ->
                if(deeplink.id != null)
                    CatalogItem.PageRef(deeplink.id)
                else CatalogItem.NoCatalogItem
            else -> CatalogItem.NoCatalogItem
        }
    }

    data class Item(
        @SerializedName("type")
        val type: Int,
        @SerializedName("id")
        val id: String?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("has_child")
        val hasChild: Int?
    )
}
