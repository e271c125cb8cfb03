/*
 * Requests the delivery times for one date and returns them as a DeliveryTimes model inside an
 * ApiResult. The date is wrapped in a DeliveryTimesDTO for the service call, and each returned
 * item is converted with toDeliveryTime. Thrown failures are logged and classified into ApiError
 * or NetworkError, while coroutine cancellation is passed through.
 */
package com.gardavan.app.data.network.repository

import android.util.Log
import api.DeliveryTimeApi
import base.BaseRepository
import com.lanrevan.nzcodebase.extenstions.tag
import com.gardavan.app.data.network.model.dao.ServerErrorDAO
import di.ServiceProvider
import logging.ErrorLogger
import model.Delivery.DeliveryTimes
import app.network.ApiResult
import app.checkout.DeliveryTimesDTO
import retrofit2.HttpException
import app.serialization.GsonSerializer
import java.util.Date
import kotlin.coroutines.cancellation.CancellationException

class ShippingRepository(
    serviceProviderMagento: ServiceProvider,
    modelUtils: GsonSerializer
) : BaseRepository(modelUtils) {
    /**
     * Taken from the ServiceProvider's service property, not from the ServiceComponent that the
     * other repositories use.
     */
    private val shippingService: DeliveryTimeApi = serviceProviderMagento.service

    suspend fun deliveryTimes(date: Date): ApiResult<DeliveryTimes> {
        val result = try {
            val dto = DeliveryTimesDTO(date = date)
            val responseList = shippingService.getDeliveryTimes(
                data = dto
            )
            ApiResult.Data(
                model = DeliveryTimes(
                    times = responseList.map {
                        it.toDeliveryTime()
                    }
                )
            )
        } catch (t: Throwable) {
            // Checked first so that cancellation propagates instead of being logged.
            if (t is CancellationException) throw t
            ErrorLogger.log(t, tag())
            when (t) {
                is HttpException -> {
                    parseError(t)
                        ?.let {
                            ApiResult.ApiError(code = t.code(), message = it.format())
                        } ?: ApiResult.NetworkError(t)
                }
                is ServerErrorDAO.ServerErrorException -> {
                    t.error.errors
                        .first()
                        .let {
                            Log.e(tag(), it.message)
                            ApiResult.ApiError(
                                code = it.code,
                                message = it.message
                            )

                        }
                }
                else -> ApiResult.NetworkError(t)
            }
        }
        return result
    }

}
