/*
 * Fetches the store views for the current app language and wraps the outcome in an ApiResult. A
 * successful response is converted with toStoreView into a Data result. Any thrown error is logged
 * and mapped by errorResult into an Error or Failure result instead of propagating to the caller.
 */
package com.gardavan.app.data.network.repository

import android.util.Log
import app.checkout2.StoreViews
import app.language.LanguageManager
import app.network.ApiResult
import app.serialization.GsonSerializer
import api.StoreViewApi
import logging.logException
import com.gardavan.app.data.network.model.dao.ServerErrorDAO
import com.lanrevan.nzcodebase.extenstions.tag
import di.ServiceComponent
import base.BaseRepository
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class StoreViewRepository(
    serviceProviderSimi: ServiceComponent,
    modelUtils: GsonSerializer,
    val localizationManager: LanguageManager
): BaseRepository(modelUtils) {

    private val storeViewService: StoreViewApi = serviceProviderSimi.orderService

    suspend fun getStoreViews(): ApiResult<StoreViews> =
        try {
            // The store number sent to the API depends only on LanguageManager.isArabic: Arabic
            // sends 2, and any other language sends 1.
            val storeId = if (localizationManager.isArabic()) 2 else 1
            val response = storeViewService.getStoreView(number = storeId)
            ApiResult.Data(response.toStoreView())
        } catch (e: Throwable) {
            // Coroutine cancellation is rethrown rather than turned into a Failure, so a cancelled
            // caller stops instead of receiving a result.
            if (e is CancellationException) throw e
            errorResult(e)
        }

    // Logs the failure and maps it to an HTTP error, a server-reported error or a plain failure
    private fun <T> errorResult(e: Throwable): ApiResult<T> {
        logException(e, tag)
        return when (e) {
            is HttpException -> {
                val errorBody = parseError(e)
                // If no error body can be parsed from an HTTP error, the result falls back to a
                // Failure that carries the original exception.
                if (errorBody == null) ApiResult.Failure(e) else ApiResult.Error(e.code(), errorBody.message)
            }
            is ServerErrorDAO.ServerErrorException -> {
                val error = e.serverError.errors.first()
                Log.e(tag, error.message)
                ApiResult.Error(error.code, error.message)
            }
            else -> ApiResult.Failure(e)
        }
    }

}
