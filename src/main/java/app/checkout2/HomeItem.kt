package app.checkout2

import app.network.DomainModel

/**
 * A row of the home list: a loading row, the banners and categories, or one product list.
 */
sealed class HomeItem : DomainModel {
    object Loading : HomeItem()
    data class ContentItem(val content: HomeContent) : HomeItem()
    data class ProductListItem(val section: HomeProductLists.ProductList) : HomeItem()

    /**
     * The paging source opens the list with a Loading row; once the banners and categories are
     * known it becomes their row, the first of the list.
     */
    class Transform(private val content: HomeContent) : suspend (HomeItem) -> HomeItem {
        override suspend fun invoke(item: HomeItem): HomeItem = if (item is Loading) ContentItem(content) else item
    }
}
