/*
 * Wraps the cart calls of QuoteItemApi so that each cart operation returns an ApiResult<Cart>
 * instead of throwing. Each public method picks a cart id from SessionPrefs, calls the service,
 * maps the response with toCart, and turns failures into Error or Failure results while letting
 * coroutine cancellation pass through. After every call, persistCartId saves any new cart id a
 * guest gets back, so the next request reaches the same cart. SessionPrefs is the shared state: it
 * is read before each call and may be written after it.
 */
package com.gardavan.app.data.network.repository

import android.util.Log
import api.QuoteItemApi
import app.checkout.AddToCartDTO
import app.checkout.PromoCodeDTO
import app.checkout2.ProductDetail
import app.network.ApiResult
import app.serialization.GsonSerializer
import app.session.SessionPrefs
import base.BaseRepository
import com.lanrevan.nzcodebase.extenstions.logTag
import com.gardavan.app.core.entity.Cart
import com.gardavan.app.data.network.model.dao.ServerErrorDAO
import di.ServiceComponent
import errors.firstError
import reporting.reportError
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class CartRepository(
    modelUtils: GsonSerializer,
    serviceProviderSimi: ServiceComponent,
    private val settingRepository: SessionPrefs,
) : BaseRepository(modelUtils) {
    /**
     * Resolved once at construction from the component's userService, then used by every method.
     */
    private val cartService: QuoteItemApi = serviceProviderSimi.userService

    suspend fun addToCart(
        productId: String,
        quantity: Long,
        key: ProductDetail.CartItemParams?,
        value: ProductDetail.CartItemParams.ItemOption?
    ): ApiResult<Cart> {
        // A logged-in user sends a null cart id. A guest sends whatever guest id is stored.
        val currentCartId = if (settingRepository.isLoggedIn()) null else settingRepository.getGuestCartId()
        val result: ApiResult<Cart> = try {
            // The options map exists only when both key and value are given. For example,
            // attributeId "93" with value "56" gives {"93": "56"}.
            val attributes = if (key == null || value == null) null else hashMapOf(key.attributeId to value.value)
            var simpleOptionId: HashMap<String, String>? = null
            var valueOptionId: HashMap<String, String>? = null
            // The option's subtype decides which DTO slot gets the map. A configurable option
            // fills the simple-option slot, a custom option fills the value-option slot, and any
            // other value leaves both null.
            when (value) {
                is ProductDetail.CartItemParams.ItemOption.ConfigurableOption -> simpleOptionId = attributes
                is ProductDetail.CartItemParams.ItemOption.CustomOption -> valueOptionId = attributes
                else -> {}
            }

            val response = cartService.addQuoteItem(
                addToCartDTO = AddToCartDTO(
                    productId = productId,
                    quantity = quantity,
                    simpleOptionId,
                    valueOptionId
                ),
                cartId = currentCartId
            )
            ApiResult.Data(response.toCart())
        } catch (e: Throwable) {
            // Rethrowing cancellation keeps the coroutine cancelled. Catching it here would turn a
            // cancelled call into a Failure result.
            if (e is CancellationException) throw e
            reportError(e, logTag(this))
            when (e) {
                is HttpException -> {
                    // An HTTP error whose body parses becomes Error with the status code and the
                    // server message. One whose body does not parse becomes Failure carrying the
                    // exception.
                    val errorBody = parseError(e)
                    if (errorBody == null) ApiResult.Failure(e) else ApiResult.Error(e.code(), errorBody.message)
                }
                is ServerErrorDAO.ServerErrorException -> {
                    // Only the first listed server error is used, and its code and message become
                    // the Error.
                    val error = firstError(e.serverError.errors)
                    Log.e(logTag(this), error.message)
                    ApiResult.Error(error.code, error.message)
                }
                else -> ApiResult.Failure(e)
            }
        }
        // This runs after both the success path and the catch path. Only a Data result can change
        // the stored id.
        persistCartId(result, currentCartId)
        return result
    }

    suspend fun applyPromoCode(
        couponCode: String?
    ): ApiResult<Cart> {
        val currentCartId = if (settingRepository.isLoggedIn()) null else settingRepository.getGuestCartId()
        val result: ApiResult<Cart> = try {
            val response = cartService.applyPromoCode(
                couponCode = PromoCodeDTO(couponCode = couponCode ?: ""),
                cartId = currentCartId
            )
            ApiResult.Data(response.toCart())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            reportError(e, logTag(this))
            when (e) {
                is HttpException -> {
                    val errorBody = parseError(e)
                    if (errorBody == null) ApiResult.Failure(e) else ApiResult.Error(e.code(), errorBody.message)
                }
                is ServerErrorDAO.ServerErrorException -> {
                    val error = firstError(e.serverError.errors)
                    Log.e(logTag(this), error.message)
                    ApiResult.Error(error.code, error.message)
                }
                else -> ApiResult.Failure(e)
            }
        }
        persistCartId(result, currentCartId)
        return result
    }

    suspend fun cart(
        forceRequestGuest: Boolean
    ): ApiResult<Cart> {
        // Logged in with forceRequestGuest true sends the stored guest id. Logged in with false
        // sends null. A guest always sends the guest id, whatever the flag says.
        val currentCartId = if (settingRepository.isLoggedIn()) if (forceRequestGuest) settingRepository.getGuestCartId() else null else settingRepository.getGuestCartId()
        val result: ApiResult<Cart> = try {
            val response = cartService.getQuoteItems(
                cartId = currentCartId,
            )
            ApiResult.Data(response.toCart())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            reportError(e, logTag(this))
            when (e) {
                is HttpException -> {
                    val errorBody = parseError(e)
                    if (errorBody == null) ApiResult.Failure(e) else ApiResult.Error(e.code(), errorBody.message)
                }
                is ServerErrorDAO.ServerErrorException -> {
                    val error = firstError(e.serverError.errors)
                    Log.e(logTag(this), error.message)
                    ApiResult.Error(error.code, error.message)
                }
                else -> ApiResult.Failure(e)
            }
        }
        persistCartId(result, currentCartId)
        return result
    }

    suspend fun removeAllItems(
        item: List<Cart.Item>
    ): ApiResult<Cart> {
        val currentCartId = if (settingRepository.isLoggedIn()) null else settingRepository.getGuestCartId()
        val result: ApiResult<Cart> = try {
            // A quantity of zero removes the item from the cart
            val map = mutableMapOf<String, Long>()
            // Every listed item is mapped to quantity 0. Duplicate ids collapse into one entry,
            // and an empty list sends an empty map.
            item.forEach { map[it.id] = 0L }

            val response = cartService.updateQuoteItemQuantities(
                qtys = map,
                cartId = currentCartId,
            )
            ApiResult.Data(response.toCart())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            reportError(e, logTag(this))
            when (e) {
                is HttpException -> {
                    val errorBody = parseError(e)
                    if (errorBody == null) ApiResult.Failure(e) else ApiResult.Error(e.code(), errorBody.message)
                }
                is ServerErrorDAO.ServerErrorException -> {
                    val error = firstError(e.serverError.errors)
                    Log.e(logTag(this), error.message)
                    ApiResult.Error(error.code, error.message)
                }
                else -> ApiResult.Failure(e)
            }
        }
        persistCartId(result, currentCartId)
        return result
    }

    // Guests keep the cart id returned by the server for their next requests
    private fun persistCartId(result: ApiResult<Cart>, previousCartId: String?) {
        // A logged-in user never has a cart id stored here, even when the cart call asked for the
        // guest cart.
        if (settingRepository.isLoggedIn()) return

        when (result) {
            is ApiResult.Data -> {
                val cartId = result.model.id
                // The write happens only when the server returned a non-null id that differs from
                // the one sent. A guest with no stored id therefore saves the first id returned,
                // and an unchanged id skips the write.
                if (cartId != previousCartId && cartId != null) {
                    settingRepository.setGuestCartId(cartId)
                }
            }
            else -> {}
        }
    }

    suspend fun setCartItemQuantity(
        cartItem: Cart.Item,
        quantity: Long
    ): ApiResult<Cart> {
        val currentCartId = if (settingRepository.isLoggedIn()) null else settingRepository.getGuestCartId()
        val result: ApiResult<Cart> = try {
            val response = cartService.updateQuoteItemQuantities(
                qtys = mapOf(cartItem.id to quantity),
                cartId = currentCartId,
            )
            ApiResult.Data(response.toCart())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            reportError(e, logTag(this))
            when (e) {
                is HttpException -> {
                    val errorBody = parseError(e)
                    if (errorBody == null) ApiResult.Failure(e) else ApiResult.Error(e.code(), errorBody.message)
                }
                is ServerErrorDAO.ServerErrorException -> {
                    val error = firstError(e.serverError.errors)
                    Log.e(logTag(this), error.message)
                    ApiResult.Error(error.code, error.message)
                }
                else -> ApiResult.Failure(e)
            }
        }
        persistCartId(result, currentCartId)
        return result
    }

}
