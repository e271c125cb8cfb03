/*
 * Cart item calls keyed by quote_id: adding an item, reading the items, changing quantities and
 * applying a promo code. All four return the updated QuoteDao, and a null cartId sends no
 * quote_id.
 */
package api

import app.checkout.AddToCartDTO
import app.checkout.PromoCodeDTO
import app.data.dao.QuoteDao
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface QuoteItemApi {

    @POST("quoteitems")
    suspend fun addQuoteItem(@Body addToCartDTO: AddToCartDTO, @Query("quote_id") cartId: String?): QuoteDao

    @GET("quoteitems")
    suspend fun getQuoteItems(@Query("quote_id") cartId: String?): QuoteDao

    @PUT("quoteitems")
    suspend fun updateQuoteItemQuantities(
        @Body qtys: Map<String, Long>,
        @Query("quote_id") cartId: String?
    ): QuoteDao

    @PUT("quoteitems")
    suspend fun applyPromoCode(
        @Body couponCode: PromoCodeDTO,
        @Query("quote_id") cartId: String?
    ): QuoteDao

}
