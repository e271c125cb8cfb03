/*
 * Wraps the order endpoints of the injected service for checkout steps and order history. Each
 * suspend method builds a request body, adds the guest cart id as quoteId when the session is not
 * logged in, and calls the service. It converts the response with toOrderList, toOnePage or
 * toPlaceOrder and wraps the result in Success. Every method handles failures with the same catch
 * ladder: coroutine cancellation is rethrown, and any other throwable is logged and mapped to
 * ApiError or NetworkError. The only shared state is the login and guest-cart data in
 * SessionPrefs, which each method reads at call time.
 */
package com.gardavan.app.data.network.repository

import android.util.Log
import api.OrderApi
import base.BaseRepository
import app.checkout.AddressDTO
import app.checkout.CustomizeDeliveryDetails
import app.checkout.CustomizeDeliveryGuest
import app.checkout.CustomizeDeliveryUser
import app.checkout.OrderAction
import app.checkout.PromoCodeDTO
import app.checkout.SuperDeliveryGuest
import app.checkout.SuperDeliveryUser
import app.checkout2.CheckoutInfo
import app.checkout2.PlaceOrder
import app.checkout2.ShippingPaymentOption
import com.lanrevan.nzcodebase.extenstions.logTag
import com.gardavan.app.core.entity.Address
import com.gardavan.app.core.entity.OrderList
import com.gardavan.app.data.network.model.dao.ServerErrorDAO
import di.ServiceComponent
import logging.logError
import app.network.ApiResult
import app.network.ApiResult.ApiError
import app.network.ApiResult.NetworkError
import app.network.ApiResult.Data as Success
import retrofit2.HttpException
import app.serialization.GsonSerializer
import app.session.SessionPrefs
import util.firstItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

/**
 * The serializer only goes to BaseRepository. settingRepository decides guest versus logged-in
 * behaviour in the checkout methods.
 */
class OrdersRepository(
    modelUtils: GsonSerializer, serviceProviderSimi: ServiceComponent, private val settingRepository: SessionPrefs
) : BaseRepository(modelUtils) {

    /**
     * Resolved once at construction. Every request in this class goes through this one service
     * instance.
     */
    private val orderService: OrderApi = serviceProviderSimi.shippingService

    /**
     * Sends a CancelOrder action for the given id and returns the resulting order as converted by
     * toOrderList.
     */
    suspend fun cancelOrder(orderId: String): ApiResult<OrderList.Order> {
        return try {
            Success(
                orderService.updateOrderDetails(
                    OrderAction.CancelOrder(), orderId
                ).toOrderList()
            )
        } catch (e: Throwable) {
            // Catching Throwable would otherwise swallow coroutine cancellation and report it as a
            // NetworkError. Rethrowing keeps structured cancellation working.
            if (e is CancellationException) throw e
            // Every non-cancellation failure is logged before it is classified, so the log holds
            // the raw exception even when the caller only sees a formatted message.
            e.logError(logTag())
            when (e) {
                is HttpException -> {
                    // When parseError returns null, the failure is reported as a NetworkError
                    // holding the original exception. Otherwise the result is an ApiError with the
                    // HTTP status code, such as 422, and the formatted message.
                    val error = parseError(e)
                    if (error == null) {
                        NetworkError(e)
                    } else {
                        ApiError(e.code(), error.format())
                    }
                }

                is ServerErrorDAO.ServerErrorException -> {
                    // Only the first entry of the server error list is used, as picked by
                    // firstItem. Its code and message become the ApiError, and any further entries
                    // are dropped.
                    val error = e.error.errors.firstItem()
                    Log.e(logTag(), error.message)
                    ApiError(error.code, error.message)
                }

                else -> {
                    // Any other throwable, such as an I/O failure or an exception thrown by the
                    // response conversion, becomes a NetworkError.
                    NetworkError(e)
                }
            }
        }
    }

    /**
     * Places an order with a chosen delivery date and time slot. The request shape depends on
     * whether the address has an entityId, not on login state.
     */
    suspend fun customizeDeliveryPlaceOrder(
        date: Date,
        deliveryTimeSlot: String,
        address: AddressDTO
    ): ApiResult<PlaceOrder> {

        // Produces a zero-padded day and month followed by a four-digit year, separated by
        // slashes. A fixed English locale keeps the output independent of the device locale.
        val formattedDate = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(date)
        // Despite its name, mapOf holds a CustomizeDeliveryDetails object, not a map.
        val mapOf = CustomizeDeliveryDetails(formattedDate, deliveryTimeSlot)

        // Computed outside the try, so a failure while reading the guest cart id propagates to the
        // caller instead of becoming a NetworkError.
        val quoteId = if (!settingRepository.isLoggedIn()) {
            settingRepository.getGuestCartId()
        } else {
            null
        }

        return try {
            // An address without entityId is sent in full, once for each of the two address slots.
            // A saved address is sent only as two entity_id maps. A logged-in user with an unsaved
            // address therefore takes the first branch with a null quoteId.
            if (address.entityId == null) {
                Success(
                    orderService.saveOnepageDelivery(
                        CustomizeDeliveryGuest(
                            mapOf, address, address
                        ), quoteId
                    ).toPlaceOrder()
                )
            } else {
                Success(
                    orderService.saveOnepagePayment(
                        CustomizeDeliveryUser(
                            mapOf,
                            hashMapOf("entity_id" to address.entityId),
                            hashMapOf("entity_id" to address.entityId)
                        ), quoteId
                    ).toPlaceOrder()
                )
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            e.logError(logTag())
            when (e) {
                is HttpException -> {
                    val error = parseError(e)
                    if (error == null) {
                        NetworkError(e)
                    } else {
                        ApiError(e.code(), error.format())
                    }
                }

                is ServerErrorDAO.ServerErrorException -> {
                    val error = e.error.errors.firstItem()
                    Log.e(logTag(), error.message)
                    ApiError(error.code, error.message)
                }

                else -> {
                    NetworkError(e)
                }
            }
        }
    }

    /**
     * Returns null only when the session is logged in and the selected address has no id, and in
     * that case no request is made. All other outcomes are a Success, ApiError or NetworkError.
     */
    suspend fun onePageAddress(selectedAddress: Address.Item): ApiResult<CheckoutInfo>? {
        // Guest checkout needs an e-mail on the address, so fall back to a placeholder
        if (!settingRepository.isLoggedIn()) {
            // This mutates the caller's Address.Item, so the placeholder e-mail stays on the
            // object after the call returns.
            if (selectedAddress.email.isNullOrEmpty()) selectedAddress.email = "guest@store.example"
        }
        val quoteId = if (!settingRepository.isLoggedIn()) {
            settingRepository.getGuestCartId()
        } else {
            null
        }
        try {
            return if (settingRepository.isLoggedIn()) {
                // The early return exits the whole function, not just the if expression.
                val id = selectedAddress.id ?: return null
                Success(
                    orderService.updateOnepagePayment(
                        OrderAction.UserAddress(
                            hashMapOf(
                                "entity_id" to id
                            ), hashMapOf(
                                "entity_id" to id
                            )
                        ), quoteId
                    ).toOnePage()
                )
            } else {
                // The guest branch converts the item into an AddressDTO twice, one for each
                // address slot of GuestAddress.
                Success(
                    orderService.updateOnepageOptions(
                        OrderAction.GuestAddress(
                            AddressDTO(selectedAddress), AddressDTO(selectedAddress)
                        ), quoteId
                    ).toOnePage()
                )
            }
        } catch (e: Throwable) {
            // The try here is a statement rather than an expression, so every branch below returns
            // explicitly. The mapping matches the other methods.
            if (e is CancellationException) throw e
            e.logError(logTag())
            when (e) {
                is HttpException -> {
                    val error = parseError(e)
                    if (error == null) {
                        return NetworkError(e)
                    } else {
                        return ApiError(e.code(), error.format())
                    }
                }

                is ServerErrorDAO.ServerErrorException -> {
                    val error = e.error.errors.firstItem()
                    Log.e(logTag(), error.message)
                    return ApiError(error.code, error.message)
                }

                else -> {
                    return NetworkError(e)
                }
            }
        }
    }

    /**
     * Sends the payment method's id under the "method" key.
     */
    suspend fun onePagePaymentMethod(method: ShippingPaymentOption.PaymentMethod): ApiResult<CheckoutInfo> {
        return try {
            // Unlike the place-order methods, the quoteId lookup sits inside the try, so a failure
            // there is classified like a request failure.
            val quoteId = if (!settingRepository.isLoggedIn()) {
                settingRepository.getGuestCartId()
            } else {
                null
            }

            Success(
                orderService.updateOnepageBilling(
                    OrderAction.PaymentMethod(hashMapOf("method" to (method.id))), quoteId
                ).toOnePage()
            )
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            e.logError(logTag())
            when (e) {
                is HttpException -> {
                    val error = parseError(e)
                    if (error == null) {
                        NetworkError(e)
                    } else {
                        ApiError(e.code(), error.format())
                    }
                }

                is ServerErrorDAO.ServerErrorException -> {
                    val error = e.error.errors.firstItem()
                    Log.e(logTag(), error.message)
                    ApiError(error.code, error.message)
                }

                else -> {
                    NetworkError(e)
                }
            }
        }
    }

    /**
     * Sends the shipping method's code, not its id, under the "method" key.
     */
    suspend fun onePageShippingMethod(method: ShippingPaymentOption.ShippingMethod): ApiResult<CheckoutInfo> {
        return try {
            val quoteId = if (!settingRepository.isLoggedIn()) {
                settingRepository.getGuestCartId()
            } else {
                null
            }

            // The response is converted with toOnePage, like the address, payment and promo code
            // steps, so the caller receives refreshed CheckoutInfo.
            Success(
                orderService.updateOnepageShipping(
                    OrderAction.ShippingMethod(hashMapOf("method" to (method.code))), quoteId
                ).toOnePage()
            )
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            e.logError(logTag())
            when (e) {
                is HttpException -> {
                    val error = parseError(e)
                    if (error == null) {
                        NetworkError(e)
                    } else {
                        ApiError(e.code(), error.format())
                    }
                }

                is ServerErrorDAO.ServerErrorException -> {
                    val error = e.error.errors.firstItem()
                    Log.e(logTag(), error.message)
                    ApiError(error.code, error.message)
                }

                else -> {
                    NetworkError(e)
                }
            }
        }
    }

    /**
     * reorder = true passes 1 to getOrderDetails, and false passes null. The id is forwarded
     * unchanged.
     */
    suspend fun order(id: String, reorder: Boolean): ApiResult<OrderList.Order> {
        return try {
            Success(
                orderService.getOrderDetails(
                    id, if (reorder) 1 else null
                ).toOrderList()
            )
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            e.logError(logTag())
            when (e) {
                is HttpException -> {
                    val error = parseError(e)
                    if (error == null) {
                        NetworkError(e)
                    } else {
                        ApiError(e.code(), error.format())
                    }
                }

                is ServerErrorDAO.ServerErrorException -> {
                    val error = e.error.errors.firstItem()
                    Log.e(logTag(), error.message)
                    ApiError(error.code, error.message)
                }

                else -> {
                    NetworkError(e)
                }
            }
        }
    }

    /**
     * The page number is forwarded as given, so null is allowed and passed through to getOrders.
     */
    suspend fun orders(page: Int?): ApiResult<OrderList> {
        return try {
            Success(orderService.getOrders(page).toOrderList())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            e.logError(logTag())
            when (e) {
                is HttpException -> {
                    val error = parseError(e)
                    if (error == null) {
                        NetworkError(e)
                    } else {
                        ApiError(e.code(), error.format())
                    }
                }

                is ServerErrorDAO.ServerErrorException -> {
                    val error = e.error.errors.firstItem()
                    Log.e(logTag(), error.message)
                    ApiError(error.code, error.message)
                }

                else -> {
                    NetworkError(e)
                }
            }
        }
    }

    /**
     * A null promo code is sent as an empty string. The let returns its receiver unchanged, so the
     * argument is simply promoCode or "".
     */
    suspend fun promoCode(promoCode: String?): ApiResult<CheckoutInfo> {
        return try {
            val quoteId = if (!settingRepository.isLoggedIn()) {
                settingRepository.getGuestCartId()
            } else {
                null
            }

            Success(
                orderService.updateOnepageCart(
                    PromoCodeDTO(promoCode?.let { promoCode } ?: ""), quoteId
                ).toOnePage()
            )
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            e.logError(logTag())
            when (e) {
                is HttpException -> {
                    val error = parseError(e)
                    if (error == null) {
                        NetworkError(e)
                    } else {
                        ApiError(e.code(), error.format())
                    }
                }

                is ServerErrorDAO.ServerErrorException -> {
                    val error = e.error.errors.firstItem()
                    Log.e(logTag(), error.message)
                    ApiError(error.code, error.message)
                }

                else -> {
                    NetworkError(e)
                }
            }
        }
    }

    /**
     * Always passes 1 along with the id, and the response is converted to OrderList.Reorder rather
     * than an order.
     */
    suspend fun reorder(id: String): ApiResult<OrderList.Reorder> {
        return try {
            Success(orderService.reorder(id, 1).toOrderList())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            e.logError(logTag())
            when (e) {
                is HttpException -> {
                    val error = parseError(e)
                    if (error == null) {
                        NetworkError(e)
                    } else {
                        ApiError(e.code(), error.format())
                    }
                }

                is ServerErrorDAO.ServerErrorException -> {
                    val error = e.error.errors.firstItem()
                    Log.e(logTag(), error.message)
                    ApiError(error.code, error.message)
                }

                else -> {
                    NetworkError(e)
                }
            }
        }
    }

    /**
     * Works like customizeDeliveryPlaceOrder without a date or slot. The parameter named mapOf is
     * an AddressDTO, and its entityId picks between the full-address endpoint and the entity_id
     * endpoint.
     */
    suspend fun superDeliveryPlaceOrder(mapOf: AddressDTO): ApiResult<PlaceOrder> {
        // Read before the try, so a failure here is thrown to the caller rather than mapped to an
        // ApiResult.
        val quoteId = if (!settingRepository.isLoggedIn()) {
            settingRepository.getGuestCartId()
        } else {
            null
        }

        return try {
            // An unsaved address goes to saveOnepageOrder with the whole DTO in both slots. A
            // saved address goes to placeOnepageOrder with only its entity_id.
            if (mapOf.entityId == null) {
                Success(
                    orderService.saveOnepageOrder(SuperDeliveryGuest(mapOf, mapOf), quoteId)
                        .toPlaceOrder()
                )
            } else {
                Success(
                    orderService.placeOnepageOrder(
                        SuperDeliveryUser(
                            hashMapOf("entity_id" to mapOf.entityId),
                            hashMapOf("entity_id" to mapOf.entityId)
                        ), quoteId
                    ).toPlaceOrder()
                )
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            e.logError(logTag())
            when (e) {
                is HttpException -> {
                    val error = parseError(e)
                    if (error == null) {
                        NetworkError(e)
                    } else {
                        ApiError(e.code(), error.format())
                    }
                }

                is ServerErrorDAO.ServerErrorException -> {
                    val error = e.error.errors.firstItem()
                    Log.e(logTag(), error.message)
                    ApiError(error.code, error.message)
                }

                else -> {
                    NetworkError(e)
                }
            }
        }
    }
}
