/*
 * Converts a Gson-parsed category list into a CategoryList, with each entry becoming a Category in
 * the same order.
 */
package app.data.dao

import app.checkout2.CategoryList
import app.network.DomainModel
import com.google.gson.annotations.SerializedName
import com.gardavan.app.core.entity.Category

data class CategoriesDao(
    @SerializedName("categories") val categories: List<CategoryListedDAO>,
) {
    fun toCategories(): CategoryList = CategoryList(
        categories.map { it.toCategory() }
    )

    data class CategoryListedDAO(
        @SerializedName("entity_id") val entityID: String,
        @SerializedName("parent_id") val parentID: String?,
        @SerializedName("children_count") val childrenCount: String?,
        @SerializedName("name") val name: String,
        @SerializedName("image_url") val imageUrl: String?,
    ){
        // Parent id and children count are read but dropped, so the result carries no tree
        // structure.
        fun toCategory() = Category(
            entityID, name, imageUrl
        )
    }
}
