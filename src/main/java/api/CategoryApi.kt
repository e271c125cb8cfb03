/*
 * Retrofit calls that fetch categories: either a list capped by the limit query or a single
 * category by id, both decoded into CategoriesDao.
 */
package api

import app.data.dao.CategoriesDao
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CategoryApi {

    @GET("categories")
    suspend fun getCategories(@Query("limit") limit: Int): CategoriesDao

    @GET("categories/{id}")
    suspend fun getCategory(@Path("id") id: String): CategoriesDao

}
