/*
 * Sends a link URL as a query parameter and reads the reply into DeeplinkInfoDao.
 */
package api

import app.data.dao.DeeplinkInfoDao
import retrofit2.http.GET
import retrofit2.http.Query

interface DeeplinkApi {

    @GET("deeplinks")
    suspend fun getDeeplink(@Query("url") url: String): DeeplinkInfoDao

}
