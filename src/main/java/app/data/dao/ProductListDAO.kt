/*
 * Converts a deserialized product listing page into a ProductsList. Each ProductDao becomes a
 * product, the layers become filters and each SortDAO becomes a sort option, with filters and
 * sorts bundled into one FilterAndSort. Paging is reduced to a single hasNextPage flag computed
 * from from, pageSize and total.
 */
package app.data.dao

import app.checkout2.ProductsList
import app.network.DomainModel
import app.serialization.SerializedName
import com.gardavan.app.core.entity.FilterAndSort
import com.gardavan.app.data.network.model.dao.SortDAO

class ProductListDAO {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductListDAO) return false

        if (products != other.products) return false
        if (layers != other.layers) return false
        if (orders != other.orders) return false
        if (total != other.total) return false
        if (pageSize != other.pageSize) return false
        if (from != other.from) return false

        return true
    }

    override fun hashCode(): Int {
        var result = products.hashCode()
        result = 31 * result + layers.hashCode()
        result = 31 * result + orders.hashCode()
        result = 31 * result + total
        result = 31 * result + pageSize
        result = 31 * result + from
        return result
    }

    override fun toString(): String {
        return "ProductListDAO(products=$products, layers=$layers, orders=$orders, total=$total, pageSize=$pageSize, from=$from)"
    }

    @SerializedName("products")
    private lateinit var products: List<ProductDao>

    @SerializedName("layers")
    private lateinit var layers: LayersDAO

    @SerializedName("orders")
    private lateinit var orders: List<SortDAO>

    @SerializedName("total")
    private var total = 0

    @SerializedName("page_size")
    private var pageSize = 0

    @SerializedName("from")
    private var from = 0

    /**
     * Rebuilt on each read. products, layers and orders are lateinit, so a response missing any of
     * those keys throws here instead of yielding an empty list. For example, from 0, pageSize 20
     * and total 20 give 20 < 20, which is false, so no further page is reported.
     */
    val model: ProductsList
        get() = ProductsList(products.map { it.toProduct() },
            FilterAndSort(layers.toFilters(),
                orders.map { it.toSort() }),
            hasNextPage = (from + pageSize < total))

    fun toModel(): ProductsList = model
}
