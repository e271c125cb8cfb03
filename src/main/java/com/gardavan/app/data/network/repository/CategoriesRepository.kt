/*
 * Fetches categories over the network and turns each outcome into an ApiResult rather than letting
 * exceptions escape. Both methods call categoryApi, map the response with toCategories and wrap it
 * in Data. On failure they rethrow coroutine cancellation, report the error, then classify it.
 * HTTP errors with a body that parseHttpError can read become ApiError with the status code,
 * ServerErrorException becomes ApiError from its payload, and anything else becomes NetworkError.
 */
package com.gardavan.app.data.network.repository

import android.util.Log
import api.CategoryApi
import base.BaseRepository
import app.checkout2.CategoryList
import com.lanrevan.nzcodebase.extenstions.tagOf
import com.gardavan.app.data.network.model.dao.ServerErrorDAO
import di.ServiceComponent
import reporting.ErrorReporter
import app.network.ApiResult
import retrofit2.HttpException
import app.serialization.GsonSerializer
import kotlin.coroutines.cancellation.CancellationException

class CategoriesRepository(
    serviceProviderSimi: ServiceComponent,
    modelUtils: GsonSerializer
) : BaseRepository(modelUtils) {

    /**
     * Taken from authService once at construction and shared by both methods.
     */
    val categoryApi: CategoryApi = serviceProviderSimi.authService

    suspend fun searchCategories(searchQuery: String): ApiResult<CategoryList> = try {
        val categoriesDao = categoryApi.getCategory(searchQuery)
        ApiResult.Data(categoriesDao.toCategories())
    } catch (t: Throwable) {
        // Rethrown before reporting so cancelling the calling coroutine still works and is neither
        // reported nor turned into a NetworkError.
        if (t is CancellationException) throw t
        ErrorReporter.report(t, tagOf())
        when (t) {
            is HttpException -> {
                val serverError = parseHttpError(t)
                // A null result means the HTTP error body could not be read as a server error, so
                // the failure falls back to NetworkError.
                if (serverError == null) {
                    ApiResult.NetworkError(t)
                } else {
                    ApiResult.ApiError(t.code(), serverError.format())
                }
            }
            is ServerErrorDAO.ServerErrorException -> {
                // Only the first entry of the server's error list supplies the code and message.
                val error = t.error.errors.first()
                Log.e(tagOf(), error.message)
                ApiResult.ApiError(error.code, error.message)
            }
            else -> {
                ApiResult.NetworkError(t)
            }
        }
    }

    suspend fun loadCategories(): ApiResult<CategoryList> = try {
        // Makes a single request with a fixed limit of 100.
        val categoriesDao = categoryApi.getCategories(limit = 100)
        ApiResult.Data(categoriesDao.toCategories())
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        ErrorReporter.report(t, tagOf())
        // The same classification as in searchCategories.
        when (t) {
            is HttpException -> {
                val serverError = parseHttpError(t)
                if (serverError == null) {
                    ApiResult.NetworkError(t)
                } else {
                    ApiResult.ApiError(t.code(), serverError.format())
                }
            }
            is ServerErrorDAO.ServerErrorException -> {
                val error = t.error.errors.first()
                Log.e(tagOf(), error.message)
                ApiResult.ApiError(error.code, error.message)
            }
            else -> {
                ApiResult.NetworkError(t)
            }
        }
    }


}
