/*
 * Wishlist item calls. Adding posts a WishlistItemDto and returns one WishlistDAO, while removing
 * and listing both return WishlistDAO.ListDAO.
 */
package api

import app.checkout.WishlistItemDto
import com.gardavan.app.data.network.model.dao.WishlistDAO
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WishlistApi {

    @POST("wishlistitems")
    suspend fun addWishlistItem(@Body wishlistDTO: WishlistItemDto): WishlistDAO

    @DELETE("wishlistitems/{wishlist_item_id}")
    suspend fun removeWishlistItem(@Path("wishlist_item_id") wishlistId: String): WishlistDAO.ListDAO

    @GET("wishlistitems")
    suspend fun getWishlistItems(
        @Query("page") page: Int?,
        @Query("limit") limit: Int?
    ): WishlistDAO.ListDAO

}
