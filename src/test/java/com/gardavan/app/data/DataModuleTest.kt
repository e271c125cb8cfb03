/*
 * Tests the data layer's Koin module on its own, without the UI, against a StubServer that is
 * started before each test. setUp points the shop URL property at that server and starts Koin with
 * dataModule plus a small module supplying what the other modules would. tearDown stops Koin,
 * clears the property and stops the server. Each test takes repositories or managers from the
 * container and calls them inside runBlocking. Results are unwrapped with data, which fails on
 * anything but ApiResult.Data.
 */
package com.gardavan.app.data

import org.robolectric.RuntimeEnvironment
import android.app.Application
import app.language.LanguageManager
import app.network.ApiResult
import app.serialization.GsonSerializer
import app.session.SessionPrefs
import com.gardavan.app.core.entity.AppliedFilters
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.data.network.repository.AddressesRepository
import com.gardavan.app.data.network.repository.CategoriesRepository
import com.gardavan.app.data.network.repository.CustomersRepository
import com.gardavan.app.data.network.repository.OrdersRepository
import com.gardavan.app.data.network.repository.ProductsRepository
import com.gardavan.app.data.network.repository.ShippingRepository
import com.gardavan.app.data.wishlist.WishlistManger
import com.gardavan.stubs.StubServer
import com.google.gson.GsonBuilder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uihelpers.AndroidParameterUtils
import java.util.Date

/**
 * Each repository family, built by dataModule, against the replacement server on a free port.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataModuleTest {

    private lateinit var server: StubServer

    /** What coreModule and presentationModule give the data layer. */
    private val outside = module {
        single { GsonSerializer(GsonBuilder()) }
        single<LanguageManager> { English }
        factory { AndroidParameterUtils() }
    }

    /**
     * A fixed LanguageManager: English is always current, nothing is right to left or Arabic, and
     * the methods that would change or apply things do nothing.
     */
    object English : LanguageManager {
        private val en = LanguageManager.Language("en", "English", false)
        override fun applyTypeface() {}
        override fun selectDefaultLanguage() {}
        override fun setLanguage(language: LanguageManager.Language) {}
        override fun getCurrentLanguage() = en
        override fun isRtl() = false
        override fun getLanguages() = listOf(en)
        override fun isArabic() = false
    }

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port; baseUrl then gives the address that was
        // actually bound.
        server = StubServer.start(0)
        // The property is set before Koin starts and cleared only after Koin stops, so it is in
        // place for the container's whole life.
        System.setProperty("gardavan.shop.url", server.baseUrl())
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(dataModule, outside)
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        System.clearProperty("gardavan.shop.url")
        server.stop()
    }

    /**
     * Looks up through KoinJavaComponent by Java class, in the container started in setUp.
     */
    private inline fun <reified T : Any> koin(): T = get(T::class.java)

    /**
     * T is erased, so as? T doesn't check the model's type. Any result that isn't Data, null
     * included, throws AssertionError with the result in its message.
     */
    private fun <T> data(result: ApiResult<T>?): T =
        (result as? ApiResult.Data<*>)?.model as? T ?: throw AssertionError("not data: $result")

    /**
     * Signs the demo customer in and returns the login model; the wishlist, address and order
     * tests need it first.
     */
    private fun login() = data(runBlocking {
        koin<CustomersRepository>().login("demo@store.example", "demo1234", false)
    })

    @Test
    fun catalogueReadsProductsAndCategories() = runBlocking {
        val products = koin<ProductsRepository>()
        assertEquals("Red Apples", data(products.productDetail("101")).name)
        assertTrue(data(products.products(1, AppliedFilters())).products.isNotEmpty())
        assertTrue(data(koin<CategoriesRepository>().loadCategories()).categories.isNotEmpty())
    }

    @Test
    fun guestCartKeepsItsQuoteAcrossChanges() = runBlocking {
        val cartManager = koin<CartManager>()
        // A guest adds two of product 101, which gives a cart whose id equals the guest cart id
        // kept in SessionPrefs.
        data(cartManager.requestAddToCart("101", 2, null, null))
        val line = cartManager.cart!!.items.single()
        assertEquals("101", line.productId)
        assertEquals(koin<SessionPrefs>().getGuestCartId(), cartManager.cart!!.id)
        // The change of quantity and the delete both take the line read after the add.
        data(cartManager.requestPutCartItemQuantity(line, 3))
        assertEquals(3L, cartManager.cart!!.items.single().quantity.toLong())
        data(cartManager.requestDeleteCartItem(line))
        // Deleting the only line leaves a count of zero.
        assertEquals(0, cartManager.cartItemCount)
    }

    @Test
    fun loginStartsASessionAndWrongPasswordIsAnApiError() {
        val session = koin<SessionPrefs>()
        // A wrong password comes back as ApiError rather than a thrown exception, and it starts no
        // session.
        val wrong = runBlocking { koin<CustomersRepository>().login("demo@store.example", "nope", false) }
        assertTrue(wrong is ApiResult.ApiError)
        assertFalse(session.isLoggedIn())
        assertEquals("demo@store.example", login().customer.email)
        assertTrue(session.isLoggedIn())
        assertEquals("demo@store.example", data(runBlocking { koin<CustomersRepository>().profile() }).customer.email)
    }

    @Test
    fun wishlistAddsAndRemovesForTheCustomer() = runBlocking {
        login()
        val wishlist = koin<WishlistManger>()
        // The id returned by the add must be the one the manager reports for product 102, and it
        // is passed back to remove the entry.
        val entry = data(wishlist.addToWishlist("102"))
        assertEquals(entry.id, wishlist.getWishlistItem("102").wishlistItemId)
        data(wishlist.removeFromWishlist("102", entry.id))
        assertEquals(null, wishlist.getWishlistItem("102").wishlistItemId)
    }

    @Test
    fun addressesAndOrdersAreTheCustomers() = runBlocking {
        login()
        assertTrue(data(koin<AddressesRepository>().getAddresses(1)).list.isNotEmpty())
        // This only requires Data, so an empty order list passes. The closing Unit makes
        // runBlocking, and so the test method, return Unit, as JUnit needs.
        data(koin<OrdersRepository>().orders(1))
        Unit
    }

    /**
     * 86_400_000 ms is 24 × 60 × 60 × 1000, so the date asked for is one day after now.
     */
    @Test
    fun deliveryTimesComeFromTheMagentoBase() = runBlocking {
        // Tomorrow: today's last slot closes in the afternoon, after which today has none.
        assertTrue(data(koin<ShippingRepository>().deliveryTimes(Date(System.currentTimeMillis() + 86_400_000))).times.isNotEmpty())
    }
}
