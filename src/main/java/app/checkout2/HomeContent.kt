package app.checkout2

import app.network.DomainModel
import com.gardavan.app.core.entity.Category

/**
 * The top of the home screen: the banner carousel and the home categories.
 */
data class HomeContent(
    val banners: List<Banner>?,
    val categories: List<Category>?
) : DomainModel
