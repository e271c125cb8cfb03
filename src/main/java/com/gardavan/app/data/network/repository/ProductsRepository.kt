/*
 * Provides two network reads, a filtered product page and a single product detail, and each
 * returns an ApiResult rather than throwing. Both calls pass a fresh hash of a random UUID plus
 * the current time as the cache argument, then convert the response with toModel. They share the
 * same failure path: rethrow cancellation, log, then map HTTP, server-error and other throwables
 * to ApiError or NetworkError.
 */
package com.gardavan.app.data.network.repository

import android.util.Log
import api.ProductApi
import base.BaseRepository
import com.lanrevan.nzcodebase.extenstions.tag
import com.gardavan.app.core.entity.AppliedFilters
import com.gardavan.app.data.network.model.dao.ServerErrorDAO
import di.ServiceComponent
import logging.ErrorLogger
import app.checkout2.ProductDetail
import app.checkout2.ProductsList
import app.network.ApiResult
import retrofit2.HttpException
import app.serialization.GsonSerializer
import util.hash
import java.util.Date
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException

class ProductsRepository(
    serviceProviderSimi: ServiceComponent,
    modelUtils: GsonSerializer
) : BaseRepository(modelUtils) {

    private val productsService: ProductApi = serviceProviderSimi.productService

    suspend fun products(page: Int?, filters: AppliedFilters): ApiResult<ProductsList> {
        val result = try {
            // This UUID is only input to the hash and is not sent to the API as a product
            // identifier.
            val productId = UUID.randomUUID().toString()
            val productHash = hash(productId + Date().time) ?: ""
            // Filters are flattened with valuesByKey before sending. The page may be null, and the
            // literal 18 is passed on every request whatever the filters are.
            val result = productsService.getProducts(page, filters.valuesByKey(), 18, cache = productHash)
            ApiResult.Data(data = result.toModel())
        } catch (t: Throwable) {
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
                    // A ServerErrorException reports only its first listed error, which is also
                    // written to the Android log before it becomes the ApiError.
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

    suspend fun productDetail(productId: String): ApiResult<ProductDetail> {
        val result = try {
            // Here the caller's productId is the real identifier, and randomId exists only to vary
            // the cache hash.
            val randomId = UUID.randomUUID().toString()
            val productHash = hash(randomId + Date().time) ?: ""
            val result = productsService.getProduct(productId, cache = productHash)
            ApiResult.Data(data = result.toModel())
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            ErrorLogger.log(t, tag())
            when (t) {
                is HttpException -> {
                    parseError(t)
                        ?.let {
                            // A parsable HTTP error keeps the response status from t.code();
                            // otherwise the exception is returned as a NetworkError.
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
