package app.checkout2

import app.network.DomainModel

/**
 * One page of the home product lists; hasMore tells whether another page follows.
 */
data class HomeProductLists(
    val sections: List<ProductList>,
    val hasMore: Boolean
) : DomainModel {
    data class ProductList(
        val moreLink: String?,
        val title: String,
        val products: List<ListingProduct>
    )
}
