/*
 * Retrofit calls for one product by id, or for a filtered, paged product list.
 */
package api

import app.data.dao.ProductListDAO
import app.data.dao.ProductsDAO
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ProductApi {

    @GET("products/{id}")
    suspend fun getProduct(
        @Path("id") id: String,
        @Query("cache") cache: String
    ): ProductsDAO

    @GET("products")
    suspend fun getProducts(
        @Query("page") page: Int?,
        @QueryMap productCategory: Map<String, String>,
        @Query("limit") limit: Int,
        @Query("cache") cache: String
    ): ProductListDAO

}
