/*
 * Fulfils ServiceComponent by passing each property's API class to the injected ServiceFactory's
 * createService and returning what it builds. The class keeps no field but the factory, so every
 * property read makes a fresh createService call. Whether repeated reads share one instance
 * depends on the factory alone.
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
import app.dialog.ServiceFactory

class ServiceComponentImpl(private val serviceFactory: ServiceFactory) : ServiceComponent {

	/**
	 * Each property is a getter rather than an initializer, so building the component creates
	 * nothing. Any work or failure in createService happens when that property is read.
	 */
	override val authService: CategoryApi get() = serviceFactory.createService(CategoryApi::class.java)
	override val cartService: HomeProductListApi get() = serviceFactory.createService(HomeProductListApi::class.java)
	override val userService: QuoteItemApi get() = serviceFactory.createService(QuoteItemApi::class.java)
	override val productService: ProductApi get() = serviceFactory.createService(ProductApi::class.java)
	override val addressService: AddressApi get() = serviceFactory.createService(AddressApi::class.java)
	override val paymentService: PaymentApi get() = serviceFactory.createService(PaymentApi::class.java)
	override val catalogService: WishlistCheckApi get() = serviceFactory.createService(WishlistCheckApi::class.java)
	override val orderService: StoreViewApi get() = serviceFactory.createService(StoreViewApi::class.java)
	override val reviewService: DeeplinkApi get() = serviceFactory.createService(DeeplinkApi::class.java)
	override val notificationService: HomeApi get() = serviceFactory.createService(HomeApi::class.java)
	override val searchService: CustomerApi get() = serviceFactory.createService(CustomerApi::class.java)
	override val shippingService: OrderApi get() = serviceFactory.createService(OrderApi::class.java)
	override val walletService: WishlistApi get() = serviceFactory.createService(WishlistApi::class.java)
}
