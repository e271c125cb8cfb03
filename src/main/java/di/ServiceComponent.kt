/*
 * Declares thirteen read-only API properties that callers read to reach interfaces in the api
 * package. Each property's type, not its name, decides which interface comes back, so authService
 * yields a CategoryApi and walletService a WishlistApi.
 */
package di

import api.AddressApi
import api.CategoryApi
import api.CustomerApi
import api.DeeplinkApi
import api.HomeApi
import api.HomeProductListApi
import api.OrderApi
import api.PaymentApi
import api.ProductApi
import api.QuoteItemApi
import api.StoreViewApi
import api.WishlistApi
import api.WishlistCheckApi

interface ServiceComponent {
    val authService: CategoryApi
    val cartService: HomeProductListApi
    val userService: QuoteItemApi
    val productService: ProductApi
    val addressService: AddressApi
    val paymentService: PaymentApi
    val catalogService: WishlistCheckApi
    val orderService: StoreViewApi
    val reviewService: DeeplinkApi
    val notificationService: HomeApi
    val searchService: CustomerApi
    val shippingService: OrderApi
    val walletService: WishlistApi
}
