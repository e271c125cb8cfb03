/*
 * Fetches the home product lists for an optional page and converts the response with toModel into
 * an ApiResult. Each call first builds a one-off hash and sends it along with the page. Thrown
 * errors are logged and then classified. An HTTP failure with a parsable body becomes ApiError, a
 * server error exception reports its first error, and anything else becomes NetworkError.
 */
package com.gardavan.app.data.network.repository

import android.util.Log
import api.HomeProductListApi
import base.BaseRepository
import com.lanrevan.nzcodebase.extenstions.tag
import com.gardavan.app.data.network.model.dao.ServerErrorDAO
import di.ServiceComponent
import logging.ErrorLogger
import app.checkout2.HomeProductLists
import app.network.ApiResult
import retrofit2.HttpException
import app.serialization.GsonSerializer
import util.hash
import java.util.Date
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException

class HomeProductListsRepository(
    serviceProviderSimi: ServiceComponent,
    modelUtils: GsonSerializer
) : BaseRepository(modelUtils) {

    private val homeProductListsService: HomeProductListApi = serviceProviderSimi.cartService

    suspend fun homeProductLists(page: Int?): ApiResult<HomeProductLists> {
        val result = try {
            val cartId = UUID.randomUUID().toString()
            // The input joins a random UUID with epoch milliseconds, so the hash differs on every
            // call. A null hash is replaced by an empty string rather than passed on as null.
            val guestCartHash = hash(cartId + Date().time) ?: ""
            val result = homeProductListsService.getHomeProductLists(guestCartHash, page)
            ApiResult.Data(data = result.toModel())
        } catch (t: Throwable) {
            // Cancellation is rethrown first, so it is never logged or turned into a NetworkError.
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
