/*
 * Starts the app, waits for the splash screen, then resolves each listed view model from Koin's
 * global context with the parameters its screen passes, and logs the server requests each one
 * made. Resolution failures are collected instead of stopping the loop, so one run reports every
 * view model that failed, each with the innermost cause of its exception. At the end the test
 * asserts that nothing failed and that at least one request to the shop's REST path reached the
 * test server.
 */
package com.gardavan.app

import app.navigation.NavigatorViewModel
import app.onboarding.OnboardingViewModel
import app.presentation.listeners.AccountViewModel
import app.productlist.SettingsViewModel
import app.related.RelatedProductsViewModel
import app.ui.onboarding.SelectLanguageViewModel
import app.ui.settings.CartPresenter
import cb.MainViewModel
import com.gardavan.app.core.entity.AppliedFilters
import com.gardavan.app.presentation.ui.screen.address.AddressFragment
import com.gardavan.app.presentation.ui.screen.address.AddressViewModel
import com.gardavan.app.presentation.ui.screen.address.edit.EditAddressFragment
import com.gardavan.app.presentation.ui.screen.address.edit.EditAddressViewModel
import com.gardavan.app.presentation.ui.screen.cartDialog.CartBottomSheetDialogViewModel
import com.gardavan.app.presentation.ui.screen.categorydetail.CategoryDetailViewModel
import com.gardavan.app.presentation.ui.screen.checkout.bank.InAppBankViewModel
import com.gardavan.app.presentation.ui.screen.deeplink.DeeplinkViewModel
import com.gardavan.app.presentation.ui.screen.login.LoginBottomSheetDialogViewModel
import com.gardavan.app.presentation.ui.screen.navigator.fragments.cart.CartViewModel
import com.gardavan.app.presentation.ui.screen.navigator.fragments.catergory.CategoryViewModel
import com.gardavan.app.presentation.ui.screen.navigator.fragments.home.HomeViewModel
import com.gardavan.app.presentation.ui.screen.orderdetail.OrderDetailViewModel
import com.gardavan.app.presentation.ui.screen.orderhistory.OrderHistoryViewModel
import com.gardavan.app.presentation.ui.screen.productdetail.ProductDetailViewModel
import com.gardavan.app.presentation.ui.screen.productlist.ProductListViewModel
import com.gardavan.app.presentation.ui.screen.profile.ProfileViewModel
import com.gardavan.app.presentation.ui.screen.splashscreen.SplashScreenViewModel
import com.gardavan.app.presentation.ui.screen.wishlist.WishlistViewModel
import order.track.TrackOrderViewModel
import orders.CancelOrderViewModel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import kotlin.reflect.KClass

/**
 * Koin as Gardavan starts it (dataModule, coreModule, presentationModule): every screen's view
 * model resolves with the parameters its screen passes, and the requests they make first reach the
 * replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class KoinModulesTest {

    /**
     * A new harness for each test instance, closed in tearDown.
     */
    private val app = AppHarness()
    /**
     * A getter, so every read goes through the harness instead of keeping its own reference.
     */
    private val server get() = app.server

    @After
    fun tearDown() = app.close()

    /**
     * Resolves by class with no qualifier and hands the arguments over as Koin parameters in the
     * given order, which must match what each definition expects.
     */
    private fun resolve(type: KClass<*>, vararg params: Any?): Any =
        GlobalContext.get().get(type, null) { parametersOf(*params) }

    @Test
    fun everyViewModelResolvesWithItsScreensParameters() {
        // The program's start: loading, the default language, then the screens.
        app.launch()
        // Waits until the app is running and showing its first screen before anything is resolved.
        app.waitUntil("the splash") { "SplashScreenFragment" in app.screens }
        // Message texts passed to the view models that take them as parameters.
        val error = "An error occurred while processing the request."
        val added = "Product successfully added to your cart"
        // Each pair holds a class and the arguments its screen passes, in order; an empty array
        // resolves with no parameters.
        val screens = listOf<Pair<KClass<*>, Array<Any?>>>(
            MainViewModel::class to arrayOf(),
            SplashScreenViewModel::class to arrayOf(),
            SelectLanguageViewModel::class to arrayOf(),
            OnboardingViewModel::class to arrayOf("{\"items\":[]}"),
            NavigatorViewModel::class to arrayOf(),
            HomeViewModel::class to arrayOf(error),
            CategoryViewModel::class to arrayOf(),
            CartViewModel::class to arrayOf(error),
            CartBottomSheetDialogViewModel::class to arrayOf(error),
            AccountViewModel::class to arrayOf(error),
            CategoryDetailViewModel::class to arrayOf("Categories", "3"),
            ProductListViewModel::class to arrayOf(AppliedFilters(), error, added),
            ProductDetailViewModel::class to arrayOf("1", "Apples", true, error, added),
            LoginBottomSheetDialogViewModel::class to arrayOf(error),
            ProfileViewModel::class to arrayOf(),
            OrderHistoryViewModel::class to arrayOf(),
            OrderDetailViewModel::class to arrayOf("1", error),
            AddressViewModel::class to arrayOf(error, AddressFragment.Companion.Mode.ViewAddresses),
            EditAddressViewModel::class to arrayOf(error, EditAddressFragment.Companion.Mode.AddAndSetResult),
            TrackOrderViewModel::class to arrayOf(),
            WishlistViewModel::class to arrayOf(error, added),
            SettingsViewModel::class to arrayOf(),
            CancelOrderViewModel::class to arrayOf("1", error, "Canceled"),
            InAppBankViewModel::class to arrayOf("1", error, "Canceled"),
            RelatedProductsViewModel::class to arrayOf("1"),
            CartPresenter::class to arrayOf(),
            DeeplinkViewModel::class to arrayOf("https://store.example/fruits"),
        )
        val failures = ArrayList<String>()
        for ((type, params) in screens) {
            // The request count before resolving lets the log line show only the requests added
            // after this view model was created.
            val before = server.requests.size
            // A failure skips to the next view model. Its message follows the cause chain to the
            // last element, so it names the root exception instead of the outer one.
            val viewModel = runCatching { resolve(type, *params) }
                .onFailure { failures += "${type.simpleName}: ${generateSequence(it) { e -> e.cause }.last()}" }
                .getOrNull() ?: continue
            // Checks that the resolved object belongs to the requested class, with the class name
            // as the failure message.
            assertTrue(type.simpleName, type.isInstance(viewModel))
            // Gives requests started while the view model is created 200 ms to reach the server
            // before they are logged.
            Thread.sleep(200)
            println("${type.simpleName}: ${server.requests.drop(before)}")
        }
        // Joins all failures into one message, one per line.
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
        // The home, category and cart screens load from the shop as soon as they exist.
        val shop = server.requests.filter { "simiconnector/rest/v2/" in it }
        // At least one request must contain the shop's REST path, and the full request log becomes
        // the failure message.
        assertTrue(server.requests.toString(), shop.isNotEmpty())
    }
}
