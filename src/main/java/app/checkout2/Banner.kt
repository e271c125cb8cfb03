package app.checkout2

import app.network.DomainModel

/**
 * A home carousel banner: its image, and a type that says where a tap leads.
 */
data class Banner(
    val id: String,
    val type: BannerType,
    val imageUrl: String
) : DomainModel {
    sealed class BannerType {
        data class Product(val productId: String) : BannerType()
        data class ProductList(val categoryId: String, val title: String) : BannerType()
        data class Link(val url: String) : BannerType()

        companion object {
            /** The DAO's names for a category banner and a link banner. */
            fun Category(categoryId: String, name: String): BannerType = ProductList(categoryId, name)
            fun Url(url: String): BannerType = Link(url)
        }
    }
}
