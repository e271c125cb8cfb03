/*
 * Fetches a store view by its number, which is placed in the URL path.
 */
package api

import app.data.dao.StoreViewDao
import retrofit2.http.GET
import retrofit2.http.Path

interface StoreViewApi {

    @GET("storeviews/{number}")
    suspend fun getStoreView(@Path("number") number: Int): StoreViewDao

}
