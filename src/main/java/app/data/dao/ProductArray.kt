package app.data.dao

import com.google.gson.annotations.SerializedName

/**
 * The products of one home product list, "product_array": {"products":[...]}.
 */
data class ProductArray(
    @SerializedName("products")
    val products: List<ProductDao>
) {
    fun toProducts(): List<ProductDao> = products
}
