/*
 * Gson fills this product attribute with its option list. Position arrives as a string, and
 * nothing here converts it.
 */
package app.data.dao

import com.google.gson.annotations.SerializedName

data class AttributeDAO(
    @SerializedName("id") val id: String,
    @SerializedName("code") val code: String,
    @SerializedName("label") val label: String,
    @SerializedName("options") val options: List<ProductOptionDAO>,
    @SerializedName("position") val position: String,

)
