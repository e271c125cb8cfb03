/*
 * Converts one page of home product lists into HomeProductLists. Each list's products go through
 * ProductArray.toProducts and then toProduct.
 */
package app.data.dao

import app.checkout2.HomeProductLists
import app.network.DomainModel
import com.google.gson.annotations.SerializedName

data class HomeProductListsDao(
    @SerializedName("homeproductlists")
    val homeProductLists: List<ProductListDAO>,
    @SerializedName("total")
    val total: Int,
    @SerializedName("page_size")
    val pageSize: Int,
    @SerializedName("from")
    val from: Int
) {
    fun toModel(): HomeProductLists {
        // The more-pages flag is true when from plus pageSize is below total. For example, from 20
        // and pageSize 10 with total 35 gives 30 < 35, so true; with total 30 it gives false.
        return HomeProductLists(
            homeProductLists.map { it.toModel() },
            from + pageSize < total
        )
    }

    data class ProductListDAO(
        @SerializedName("list_title")
        val listTitle: String,
        @SerializedName("category_id")
        val categoryId: String,
        @SerializedName("product_array")
        val productArray: ProductArray
    ) {
        fun toModel(): HomeProductLists.ProductList {
            return HomeProductLists.ProductList(
                categoryId, listTitle, productArray.toProducts().map { it.toProduct() }
            )
        }
    }
}
