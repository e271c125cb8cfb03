/*
 * Posts a DeliveryTimesDTO and decodes the reply, a JSON array, into Array<DeliveryTimeDao>.
 */
package api

import app.checkout.DeliveryTimesDTO
import app.data.dao.DeliveryTimeDao
import retrofit2.http.Body
import retrofit2.http.POST

interface DeliveryTimeApi {

    @POST("acme/shipping/deliveryTimes")
    suspend fun getDeliveryTimes(@Body data: DeliveryTimesDTO): Array<DeliveryTimeDao>

}
