/*
 * Queries checkwishlists for one product id and reads the reply into CheckWishlistDao.
 */
package api

import app.data.dao.CheckWishlistDao
import retrofit2.http.GET
import retrofit2.http.Path

interface WishlistCheckApi {

    @GET("checkwishlists/{product_id}")
    suspend fun checkWishlist(@Path("product_id") productId: String): CheckWishlistDao

}
