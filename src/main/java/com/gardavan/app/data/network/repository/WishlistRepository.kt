/*
 * Wraps the wishlist endpoints so that each suspend call returns an ApiResult instead of throwing.
 * Writes and paged reads go through one API service, while the membership check uses a second.
 * Each response is converted to its domain type and wrapped in Data. Every failure except
 * coroutine cancellation goes to errorResult, which logs it and turns it into an Error with a code
 * and message, or into a Failure holding the exception.
 */
package com.gardavan.app.data.network.repository

import android.util.Log
import app.checkout.WishlistItemDto
import app.checkout2.Wishlist
import app.checkout2.WishlistCheck
import app.network.ApiResult
import app.serialization.GsonSerializer
import api.WishlistApi
import api.WishlistCheckApi
import logging.logException
import com.gardavan.app.data.network.model.dao.ServerErrorDAO
import com.lanrevan.nzcodebase.extenstions.tag
import di.ServiceComponent
import base.BaseRepository
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class WishlistRepository(
    serviceProviderSimi: ServiceComponent,
    modelUtils: GsonSerializer
): BaseRepository(modelUtils) {

    private val wishlistService: WishlistApi = serviceProviderSimi.walletService
    private val wishlistCheckService: WishlistCheckApi = serviceProviderSimi.catalogService

    suspend fun addWishlistItem(productId: String): ApiResult<Wishlist.WishlistEntry> =
        try {
            val response = wishlistService.addWishlistItem(WishlistItemDto(productId))
            ApiResult.Data(response.toWishlist())
        } catch (e: Throwable) {
            // Cancellation is rethrown so the calling coroutine stops. Because the catch is on
            // Throwable, cancellation would otherwise become a Failure result, and every method
            // here repeats this guard.
            if (e is CancellationException) throw e
            errorResult(e)
        }

    suspend fun checkProductIsInWishlist(productId: String): ApiResult<WishlistCheck> =
        try {
            val response = wishlistCheckService.checkWishlist(productId)
            ApiResult.Data(response.toCheckWishlist())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            errorResult(e)
        }

    suspend fun deleteWishlistItem(wishlistItemId: String): ApiResult<Wishlist> =
        try {
            val response = wishlistService.removeWishlistItem(wishlistItemId)
            ApiResult.Data(response.toDomainList())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            errorResult(e)
        }

    suspend fun wishListItems(from: Int?, pageSize: Int?): ApiResult<Wishlist> =
        try {
            // from and pageSize are passed to the service unchanged, nulls included, so no paging
            // defaults are applied here.
            val response = wishlistService.getWishlistItems(from, pageSize)
            ApiResult.Data(response.toDomainList())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            errorResult(e)
        }

    // Logs the failure and maps it to an HTTP error, a server-reported error or a plain failure
    private fun <T> errorResult(e: Throwable): ApiResult<T> {
        logException(e, tag)
        return when (e) {
            is HttpException -> {
                val errorBody = parseError(e)
                if (errorBody == null) ApiResult.Failure(e) else ApiResult.Error(e.code(), errorBody.message)
            }
            is ServerErrorDAO.ServerErrorException -> {
                // Only the first error listed by the server is reported: its own code and message
                // become the Error result, and any further errors are dropped.
                val error = e.serverError.errors.first()
                Log.e(tag, error.message)
                ApiResult.Error(error.code, error.message)
            }
            else -> ApiResult.Failure(e)
        }
    }
}
