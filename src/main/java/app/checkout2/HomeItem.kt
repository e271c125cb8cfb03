package app.checkout2

import app.network.DomainModel

/**
 * A row of the home list: a loading row, the banners and categories, or one product list.
 */
sealed class HomeItem : DomainModel {
    object Loading : HomeItem()
    data class ContentItem(val content: HomeContent) : HomeItem()
    data class ProductListItem(val section: HomeProductLists.ProductList) : HomeItem()
}
