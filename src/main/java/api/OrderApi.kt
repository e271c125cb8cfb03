/*
 * Retrofit interface for checkout and order history. Most calls share the orders/onepage path:
 * POST calls save or place and return PlaceOrderDao, while PUT calls update and return OnePageDao.
 * Calls with the same path and method differ only in their body type, which sets the JSON the
 * server gets. Each one passes the cart's quote_id, which is dropped from the URL when null. Order
 * details and reorder both use GET orders/{orderId} and differ only in their query parameter.
 */
package api

import app.checkout.CustomizeDeliveryGuest
import app.checkout.CustomizeDeliveryUser
import app.checkout.OrderAction
import app.checkout.PromoCodeDTO
import app.checkout.SuperDeliveryGuest
import app.checkout.SuperDeliveryUser
import app.data.dao.OnePageDao
import app.data.dao.PlaceOrderDao
import com.gardavan.app.data.network.model.dao.OrderDAO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

@Suppress("unused")
interface OrderApi {

    @POST("orders/onepage")
    suspend fun saveOnepagePayment(
        @Body customizeDelivery: CustomizeDeliveryUser,
        @Query("quote_id") quoteId: String?
    ): PlaceOrderDao

    @POST("orders/onepage")
    suspend fun saveOnepageDelivery(
        @Body customizeDelivery: CustomizeDeliveryGuest,
        @Query("quote_id") quoteId: String?
    ): PlaceOrderDao

    @PUT("orders/onepage")
    suspend fun updateOnepagePayment(
        @Body USER_ADDRESS: OrderAction.UserAddress,
        @Query("quote_id") quoteId: String?
    ): OnePageDao

    @PUT("orders/onepage")
    suspend fun updateOnepageBilling(
        @Body PAYMENT_METHOD: OrderAction.PaymentMethod,
        @Query("quote_id") quoteId: String?
    ): OnePageDao

    @GET("orders")
    suspend fun getOrders(@Query("page") page: Int?): OrderDAO

    @PUT("orders/onepage")
    suspend fun updateOnepageShipping(
        @Body SHIPPING_METHOD: OrderAction.ShippingMethod,
        @Query("quote_id") quoteId: String?
    ): OnePageDao

    @GET("orders/{orderId}")
    suspend fun getOrderDetails(
        @Path("orderId") orderId: String,
        @Query("tracking") tracking: Int?
    ): OrderDAO.OrderDetailDAO

    /**
     * A PUT on the order itself with a CancelOrder body, which returns the updated order detail.
     */
    @PUT("orders/{orderId}")
    suspend fun updateOrderDetails(
        @Body CANCEL_ACTION: OrderAction.CancelOrder,
        @Path("orderId") orderId: String
    ): OrderDAO.OrderDetailDAO

    /**
     * The same PromoCodeDTO type is also sent through QuoteItemApi.applyPromoCode, but this call
     * targets orders/onepage and returns OnePageDao.
     */
    @PUT("orders/onepage")
    suspend fun updateOnepageCart(
        @Body PROMO_CODE: PromoCodeDTO,
        @Query("quote_id") quoteId: String?
    ): OnePageDao

    @POST("orders/onepage")
    suspend fun placeOnepageOrder(
        @Body superDelivery: SuperDeliveryUser,
        @Query("quote_id") quoteId: String?
    ): PlaceOrderDao

    @PUT("orders/onepage")
    suspend fun updateOnepageOptions(
        @Body GUEST_LOGIN: OrderAction.GuestAddress,
        @Query("quote_id") quoteId: String?
    ): OnePageDao

    @GET("orders/{orderId}")
    suspend fun reorder(
        @Path("orderId") orderId: String,
        @Query("reorder") reorder: Int
    ): OrderDAO.ReOrderDAO

    @POST("orders/onepage")
    suspend fun saveOnepageOrder(
        @Body superDelivery: SuperDeliveryGuest,
        @Query("quote_id") quoteId: String?
    ): PlaceOrderDao

}
