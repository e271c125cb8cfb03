/*
 * Wraps the address service's add, list, delete and edit calls so that each returns an ApiResult
 * instead of throwing. Every method follows the same path: it makes the service call, and on
 * failure it rethrows coroutine cancellation, reports the error and maps the exception to ApiError
 * or NetworkError. HTTP failures go through the inherited parseError, whose formatted result
 * becomes the ApiError message. Server-error exceptions take the code and message of their first
 * listed error.
 */
package com.gardavan.app.data.network.repository

import android.util.Log
import base.BaseRepository
import com.lanrevan.nzcodebase.extenstions.tagOf
import com.gardavan.app.core.entity.Address
import com.gardavan.app.data.network.model.dao.ServerErrorDAO
import di.ServiceComponent
import domain.DeleteResult
import app.network.ApiResult
import reporting.ErrorReporter
import app.checkout.AddressDTO
import retrofit2.HttpException
import app.serialization.GsonSerializer
import kotlin.coroutines.cancellation.CancellationException

class AddressesRepository(
    serviceProviderSimi: ServiceComponent,
    modelUtils: GsonSerializer
) : BaseRepository(modelUtils = modelUtils) {
    private val addressService = serviceProviderSimi.addressService

    suspend fun addAddress(item: Address.Item): ApiResult<Address.Item> {
        return try {
            val result = addressService.addAddress(AddressDTO(item))
            ApiResult.Data(result.toModel())
        } catch (t: Throwable) {
            // Cancellation must propagate so the calling coroutine stops. Catching it here would
            // turn a cancelled request into a NetworkError result.
            if (t is CancellationException) throw t
            ErrorReporter.report(t, tagOf(this))
            when (t) {
                is HttpException -> {
                    // When parseError yields nothing, the failure falls back to NetworkError
                    // carrying the HttpException, so the caller still receives a result.
                    parseError(t)?.let {
                        ApiResult.ApiError(t.code(), it.format())
                    } ?: ApiResult.NetworkError(t)
                }

                is ServerErrorDAO.ServerErrorException -> {
                    // Only the first listed error is used. On an empty list, first() throws
                    // NoSuchElementException, which is thrown from inside the catch block and so
                    // leaves the method.
                    with(t.error.errors.first()) {
                        Log.e(tagOf(this@AddressesRepository), message)
                        // This return leaves the whole method from inside with, giving the same
                        // ApiError shape as the HTTP branch.
                        return ApiResult.ApiError(code, message)
                    }
                }

                else -> ApiResult.NetworkError(t)
            }
        }
    }

    suspend fun getAddresses(page: Int?): ApiResult<Address> {
        return try {
            // The page value may be null and is passed to the service unchanged.
            val address = addressService.getAddresses(page)
            ApiResult.Data(address.toModel())
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            ErrorReporter.report(t, tagOf(this))
            when (t) {
                is HttpException -> {
                    parseError(t)?.let {
                        ApiResult.ApiError(t.code(), it.format())
                    } ?: ApiResult.NetworkError(t)
                }

                is ServerErrorDAO.ServerErrorException -> {
                    with(t.error.errors.first()) {
                        Log.e(tagOf(this@AddressesRepository), message)
                        return ApiResult.ApiError(code, message)
                    }
                }

                else -> ApiResult.NetworkError(t)
            }
        }
    }

    suspend fun deleteAddress(id: String): ApiResult<DeleteResult> {
        return try {
            // The delete response is not read; success is signalled only by a new DeleteResult.
            addressService.deleteAddress(id)
            ApiResult.Data(DeleteResult())
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            ErrorReporter.report(t, tagOf(this))
            when (t) {
                is HttpException -> {
                    parseError(t)?.let {
                        ApiResult.ApiError(t.code(), it.format())
                    } ?: ApiResult.NetworkError(t)
                }

                is ServerErrorDAO.ServerErrorException -> {
                    with(t.error.errors.first()) {
                        Log.e(tagOf(this@AddressesRepository), message)
                        return ApiResult.ApiError(code, message)
                    }
                }

                else -> ApiResult.NetworkError(t)
            }
        }
    }

    suspend fun editAddress(item: Address.Item): ApiResult<Address.Item> {
        return try {
            // Editing uses the same AddressDTO conversion as adding but calls updateAddress.
            val result = addressService.updateAddress(AddressDTO(item))
            ApiResult.Data(result.toModel())
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            ErrorReporter.report(t, tagOf(this))
            when (t) {
                is HttpException -> {
                    parseError(t)?.let {
                        ApiResult.ApiError(t.code(), it.format())
                    } ?: ApiResult.NetworkError(t)
                }

                is ServerErrorDAO.ServerErrorException -> {
                    with(t.error.errors.first()) {
                        Log.e(tagOf(this@AddressesRepository), message)
                        return ApiResult.ApiError(code, message)
                    }
                }

                else -> ApiResult.NetworkError(t)
            }
        }
    }
}
