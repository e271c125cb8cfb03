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
    suspend fun addQuoteItem(@Body item: AddToCartDTO, @Query("quote_id") quoteId: String): QuoteDao

    @GET("quoteitems")
    suspend fun getQuoteItems(@Query("quote_id") quoteId: String): QuoteDao

    @PUT("quoteitems")
    suspend fun updateQuoteItemQuantities(
        @Body quoteObj: Map<String, Long>,
        @Query("quote_id") quoteId: String
    ): QuoteDao

    @PUT("quoteitems")
    suspend fun updateQuoteItem(
        @Body SET_COUPON: PromoCodeDTO,
        @Query("quote_id") quoteId: String
    ): QuoteDao

}
