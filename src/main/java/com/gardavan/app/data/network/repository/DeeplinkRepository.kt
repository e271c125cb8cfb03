/*
 * Resolves a link string into a catalog item over the network and returns the outcome as an
 * ApiResult instead of throwing. On success the response is mapped with toDeeplink; on failure the
 * error is logged and sorted into ApiError or NetworkError, while coroutine cancellation is
 * rethrown untouched.
 */
package com.gardavan.app.data.network.repository

import android.util.Log
import api.DeeplinkApi
import base.BaseRepository
import com.lanrevan.nzcodebase.extenstions.tag
import com.gardavan.app.data.network.model.dao.ServerErrorDAO
import di.ServiceComponent
import logging.ErrorLogger
import app.checkout2.CatalogItem
import app.network.ApiResult
import retrofit2.HttpException
import app.serialization.GsonSerializer
import kotlin.coroutines.cancellation.CancellationException

class DeeplinkRepository(
    serviceProviderSimi: ServiceComponent,
    modelUtils: GsonSerializer
) : BaseRepository(modelUtils) {

    private val deepLinkService: DeeplinkApi = serviceProviderSimi.reviewService

    suspend fun deepLink(link: String): ApiResult<CatalogItem> {
        val result = try {
            val result = deepLinkService.getDeeplink(link)
            ApiResult.Data(data = result.toDeeplink())
        } catch (t: Throwable) {
            // Rethrown before logging so that cancelling the calling coroutine stops it, rather
            // than being reported as a NetworkError.
            if (t is CancellationException) throw t
            ErrorLogger.log(t, tag())
            when (t) {
                is HttpException -> {
                    // If parseError yields null for the HTTP failure, the result falls back to a
                    // NetworkError that carries the exception.
                    parseError(t)
                        ?.let {
                            ApiResult.ApiError(code = t.code(), message = it.format())
                        } ?: ApiResult.NetworkError(t)
                }
                is ServerErrorDAO.ServerErrorException -> {
                    // Only the first entry of the server's error list supplies the ApiError code
                    // and message.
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
