package app.checkout2

import app.network.DomainModel

/**
 * One page of the home product lists; hasNext tells whether another page follows.
 */
data class HomeProductLists(
    val sections: List<ProductList>,
    val hasNext: Boolean
) : DomainModel {
    data class ProductList(
        val categoryId: String,
        val title: String,
        val products: List<ListingProduct>
    )
}
