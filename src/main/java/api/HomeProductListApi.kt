/*
 * Fetches home product lists page by page. The cache value is always sent, while a null page is
 * left out.
 */
package api

import app.data.dao.HomeProductListsDao
import retrofit2.http.GET
import retrofit2.http.Query

interface HomeProductListApi {

    @GET("homeproductlists")
    suspend fun getHomeProductLists(
        @Query("cache") cache: String,
        @Query("page") page: Int?
    ): HomeProductListsDao

}
