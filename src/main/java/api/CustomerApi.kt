/*
 * Retrofit interface for customer account calls: signup, login, logout, reading and updating the
 * profile, and a password reset request. Every call is a suspend function, so a non-2xx response
 * is thrown as an HttpException instead of being returned.
 */
package api

import app.checkout.EditProfileDTO
import app.checkout.SignupDto
import app.data.dao.CustomerDao
import app.data.dao.EditProfileDao
import app.data.dao.ServerMessageDao
import dao.StatusDAO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface CustomerApi {

    @GET("customers/logout")
    suspend fun logout(): StatusDAO

    @PUT("customers")
    suspend fun updateCustomer(@Body customer: EditProfileDTO): EditProfileDao

    @GET("customers/login")
    suspend fun login(
        @Query("email") email: String,
        @Query("password") password: String
    ): CustomerDao

    @POST("customers")
    suspend fun createCustomer(@Body signup: SignupDto): CustomerDao

    @GET("customers/forgetpassword")
    suspend fun forgetPassword(@Query("email") email: String): ServerMessageDao

    @GET("customers/profile")
    suspend fun getProfile(): CustomerDao

}
