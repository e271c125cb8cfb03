/*
 * Loads the lite home content in a single call with no parameters, mapping the response with
 * toHome into ApiResult.Data. Any thrown error other than coroutine cancellation is logged with
 * the class tag and then classified. HTTP errors become ApiError when parseError returns a value,
 * server error exceptions become ApiError from their first error, and everything else is a
 * NetworkError.
 */
package com.gardavan.app.data.network.repository

import android.util.Log
import api.HomeApi
import base.BaseRepository
import com.lanrevan.nzcodebase.extenstions.tag
import com.gardavan.app.data.network.model.dao.ServerErrorDAO
import di.ServiceComponent
import logging.ErrorLogger
import app.checkout2.HomeContent
import app.network.ApiResult
import retrofit2.HttpException
import app.serialization.GsonSerializer
import kotlin.coroutines.cancellation.CancellationException

class HomesRepository(
    serviceSimiProvider: ServiceComponent,
    modelUtils: GsonSerializer
) : BaseRepository(modelUtils) {

    private val homesService: HomeApi = serviceSimiProvider.notificationService

    suspend fun homesLite(): ApiResult<HomeContent> {
        val result = try {
            ApiResult.Data(data = homesService.getHomeLite().toHome())
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            ErrorLogger.log(t, tag())
            when (t) {
                is HttpException -> {
                    parseError(t)
                        ?.let {
                            // The status code comes from the HTTP exception itself, while the
                            // message is the parsed error's formatted text.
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
