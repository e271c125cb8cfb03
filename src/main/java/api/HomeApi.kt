/*
 * A single GET request to homes/lite, decoded into HomesDao.
 */
package api

import app.data.dao.HomesDao
import retrofit2.http.GET

interface HomeApi {

    @GET("homes/lite")
    suspend fun getHomeLite(): HomesDao

}
