/*
 * Retrofit interface for the address endpoints. Create (POST) and update (PUT) send an AddressDTO
 * body to the same path. Delete puts the id in the path, and the list call is paged.
 */
package api

import app.checkout.AddressDTO
import app.data.dao.AddressDAO
import dao.StatusDAO
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AddressApi {

    @POST("addresses")
    suspend fun addAddress(@Body address: AddressDTO): AddressDAO

    @PUT("addresses")
    suspend fun updateAddress(@Body address: AddressDTO): AddressDAO

    @DELETE("addresses/{id}")
    suspend fun deleteAddress(@Path("id") id: String): StatusDAO

    @GET("addresses")
    suspend fun getAddresses(@Query("page") page: Int?): AddressDAO.ListDAO

}
