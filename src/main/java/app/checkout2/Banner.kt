package app.checkout2

import app.network.DomainModel

/**
 * A home carousel banner; its type says where a tap leads.
 */
data class Banner(
    val id: String,
    val type: BannerType,
    val name: String
) : DomainModel {
    sealed class BannerType {
        data class Product(val productId: String) : BannerType()
        data class Category(val categoryId: String, val name: String) : BannerType()
        data class Url(val url: String) : BannerType()
    }
}
