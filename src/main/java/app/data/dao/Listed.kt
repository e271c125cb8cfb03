/*
 * Maps a category entry to the core Category entity. It prefers catName and imageUrl, falling back
 * to simiCategoryName and simiCategoryFilename when either is null.
 */
package app.data.dao

import com.google.gson.annotations.SerializedName
import com.gardavan.app.core.entity.Category

data class Listed(
    @SerializedName("simicategory_name")
    val simiCategoryName: String,
    @SerializedName("simicategory_filename")
    val simiCategoryFilename: String,
    @SerializedName("cat_name")
    val catName: String?,
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("category_id")
    val categoryID: String
) {
    fun toCategory(): Category {
        return Category(
            categoryID,
            catName ?: simiCategoryName,
            imageUrl ?: simiCategoryFilename
        )
    }
}
