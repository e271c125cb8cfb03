/*
 * Gson target for a full image string and an optional position.
 */
package app.data.dao

import com.google.gson.annotations.SerializedName

data class SkuImagesDAO(
    @SerializedName("full") val fullImage: String,
    @SerializedName("position") val position: Int?
)
