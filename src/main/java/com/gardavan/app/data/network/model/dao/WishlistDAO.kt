/*
 * Maps Gson-parsed wishlist responses into domain Wishlist objects. Both the single-item wrapper
 * and the paged list send each entry through ItemDAO.toWishlistItem, and the paged list also works
 * out whether another page follows.
 */
package com.gardavan.app.data.network.model.dao

import com.google.gson.annotations.SerializedName
import app.data.dao.PricesDao
import app.checkout2.Wishlist

data class WishlistDAO(@SerializedName("wishlistitem") val wishListItem: ItemDAO) {
    data class ListDAO(
        @SerializedName("wishlistitems") val list: List<ItemDAO>,
        @SerializedName("total") val total: Int,
        @SerializedName("page_size") val pageSize: Int,
        @SerializedName("from") val from: Int,
    ) {
        fun toDomainList(): Wishlist {
            // Worked example: from 20 plus pageSize 10 reaches 30, so a total of 30 gives
            // hasNextPage false, while a total of 31 gives true.
            return Wishlist(
                list = list.map {
                    it.toWishlistItem()
                },
                // more pages exist while the current page ends before the total
                hasNextPage = from + pageSize < total
            )
        }
    }

    data class ItemDAO(
        @SerializedName("wishlist_item_id") val wishlistItemId: String,
        @SerializedName("name") val name: String?,
        @SerializedName("app_prices") val appPrices: PricesDao?,
        @SerializedName("product_id") val productId: String,
        @SerializedName("product_image") val image: String?,
        @SerializedName("product_sharing_url") val shareUrl: String?,
        @SerializedName("stock_status") val stockStatus: Boolean?,
        @SerializedName("type_id") val typeId: TypeIdDAO
    ) {
        enum class TypeIdDAO {
            @SerializedName("configurable")
            CONFIGURABLE,

            @SerializedName("simple")
            SIMPLE
        }

        /**
         * Only the configurable type sets hasSku, and simple gives false. The nullable name,
         * prices, image, share URL and stock status pass through as null rather than being
         * defaulted.
         */
        fun toWishlistItem(): Wishlist.WishlistEntry {
            return Wishlist.WishlistEntry(
                id = wishlistItemId,
                name = name,
                appPrices = appPrices?.toPrices(),
                productId = productId,
                image = image,
                shareUrl = shareUrl,
                isSalable = stockStatus,
                hasSku = typeId == TypeIdDAO.CONFIGURABLE
            )
        }
    }

    /**
     * Unwraps the single item that arrives under the wishlistitem key.
     */
    fun toWishlist(): Wishlist.WishlistEntry {
        return wishListItem.toWishlistItem()
    }
}
