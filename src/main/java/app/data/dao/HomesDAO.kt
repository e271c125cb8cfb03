/*
 * Maps the parsed home payload into a HomeContent by going from HomesDao to HomeDAO to ItemsDAO
 * and converting each banner and category entry. Both sections are optional: a missing section or
 * a missing list gives null for that slot, not an empty list.
 */
package app.data.dao

import app.checkout2.Banner
import app.checkout2.HomeContent
import app.network.DomainModel
import json.JsonName

data class HomesDao(
    @JsonName("home")
    private val home: HomeDAO
) {

    fun toHome(): HomeContent = home.toHome()

    data class HomeDAO(
        @JsonName("homebanners")
        private val homeBanners: ItemsDAO?,
        @JsonName("homecategories")
        private val homeCategories: ItemsDAO?
    ) {

        // Banners are read only from homeBanners.homeBanners, and categories only from
        // homeCategories.homeCategories.
        fun toHome(): HomeContent = HomeContent(
            homeBanners?.homeBanners?.map { it.toBanner() },
            homeCategories?.homeCategories?.map { it.toCategory() },
        )
    }

    /**
     * Both sections use this one shape, so each list is nullable and only the list that matches
     * its section is read.
     */
    data class ItemsDAO(
        @JsonName("homebanners")
        val homeBanners: List<BannerDAO>?,
        @JsonName("homecategories")
        val homeCategories: List<Listed>?
    )

    data class BannerDAO(
        @JsonName("banner_id")
        private val bannerID: String,

        @JsonName("product_id")
        private val productID: String,
        @JsonName("category_id")
        private val categoryID: String,
        @JsonName("banner_url")
        private val bannerURL: String?,
        @JsonName("cat_name")
        private val catName: String?,

        @JsonName("banner_name")
        private val bannerName: String,
        @JsonName("type")
        private val type: String?
    ) {
        /**
         * The type string picks the banner kind: "1" uses productID, "2" uses categoryID with
         * catName (defaulting to ""), and "3" uses bannerURL (defaulting to ""). Any other value,
         * null included, throws, so one bad banner makes the whole toHome mapping fail.
         */
        fun toBanner(): Banner = Banner(
            bannerID,
            when (type) {
                "1" -> Banner.BannerType.Product(productID)
                "2" -> Banner.BannerType.Category(categoryID, catName ?: "")
                "3" -> Banner.BannerType.Url(bannerURL ?: "")
                else -> throw IllegalArgumentException("banner (id:$bannerID) has illegal type! (type: $type).")
            },
            bannerName
        )
    }
}
