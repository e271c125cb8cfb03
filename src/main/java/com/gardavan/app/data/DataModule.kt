/*
 * Declares the Koin singletons for the data layer. Preferences feed the session store and both
 * environment managers. Each backend's manager, environment and service factory are bound under
 * its qualifier and wired to one another by name. The API entry points, repositories and managers
 * are then built from these by type. Koin builds each single on its first request, so the order of
 * declarations does not matter; what matters is that each get() matches exactly one definition, by
 * type or by name.
 */
package com.gardavan.app.data

import android.content.Context
import android.content.SharedPreferences
import app.dialog.BearerServiceFactory
import app.dialog.EnvironmentBaseUrlProvider
import app.dialog.EnvironmentManager
import app.dialog.HeadersGenerator
import app.dialog.JsonHeadersGenerator
import app.dialog.LocalizedEnvironment
import app.dialog.MagentoEnvironmentManager
import app.dialog.ServerErrorConverterFactory
import app.dialog.ServiceFactory
import app.dialog.SimiEnvironmentManager
import app.dialog.SimiServiceFactory
import app.events.EventSubjects
import com.gardavan.app.data.analytics.Analytics
import app.serialization.GsonSerializer
import app.session.PrefsSessionStore
import app.session.SessionPrefs
import app.session.SharedPrefsWrapper
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.data.migration.Migration
import com.gardavan.app.data.network.repository.AddressesRepository
import com.gardavan.app.data.network.repository.CartRepository
import com.gardavan.app.data.network.repository.CategoriesRepository
import com.gardavan.app.data.network.repository.CustomersRepository
import com.gardavan.app.data.network.repository.DeeplinkRepository
import com.gardavan.app.data.network.repository.HomeProductListsRepository
import com.gardavan.app.data.network.repository.HomesRepository
import com.gardavan.app.data.network.repository.OrdersRepository
import com.gardavan.app.data.network.repository.ProductsRepository
import com.gardavan.app.data.network.repository.ShippingRepository
import com.gardavan.app.data.network.repository.StoreViewRepository
import com.gardavan.app.data.network.repository.WishlistRepository
import com.gardavan.app.data.wishlist.WishlistManger
import di.ServiceComponent
import di.ServiceComponentImpl
import di.ServiceProvider
import di.ServiceProviderImpl
import network.NetworkEnvironment
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Converter

/**
 * Storage, the two shop backends ("simi": the Simi connector every ServiceComponent API talks to,
 * "magento": the Magento REST API behind ServiceProvider), the repositories and the shared
 * managers. A module of its own, since restarting the app unloads and reloads it.
 */
val dataModule = module {
    // One app-private file named after the package, shared by every definition here that asks for
    // SharedPreferences.
    single<SharedPreferences> {
        androidContext().getSharedPreferences(androidContext().packageName, Context.MODE_PRIVATE)
    }
    single { SharedPrefsWrapper(get()) }
    single<SessionPrefs> { PrefsSessionStore(get(), get()) }

    // Both managers share the type EnvironmentManager, so each is bound under a name and can only
    // be fetched with that qualifier; a plain get<EnvironmentManager>() finds neither.
    single<EnvironmentManager>(named("simi")) { SimiEnvironmentManager(get(), get()) }
    single<EnvironmentManager>(named("magento")) { MagentoEnvironmentManager(get(), get()) }
    // The Simi connector takes the store as a query parameter; the Magento url is formatted with it.
    single<NetworkEnvironment>(named("simi")) { EnvironmentBaseUrlProvider(get(named("simi"))) }
    // Only the second argument is qualified; the first is resolved by its parameter type.
    single<NetworkEnvironment>(named("magento")) { LocalizedEnvironment(get(), get(named("magento"))) }
    single<HeadersGenerator> { JsonHeadersGenerator() }
    // Error bodies are converted with the Gson held by the GsonSerializer definition, so they
    // parse the same way as other JSON.
    single<Converter.Factory> { ServerErrorConverterFactory(get<GsonSerializer>().getGson()) }
    // Any get() of HttpLoggingInterceptor.Level receives NONE, which turns OkHttp logging of
    // requests and responses off.
    single { HttpLoggingInterceptor.Level.NONE }
    // Each factory receives its own backend's environment by name, while the unqualified arguments
    // resolve by type to the same singletons for both factories.
    single<ServiceFactory>(named("simi")) {
        SimiServiceFactory(get(), get(), get(named("simi")), get(), get(), get())
    }
    single<ServiceFactory>(named("magento")) {
        BearerServiceFactory(get(), get(), get(named("magento")), get())
    }
    single<ServiceComponent> { ServiceComponentImpl(get(named("simi"))) }
    single<ServiceProvider> { ServiceProviderImpl(get(named("magento"))) }

    // The repositories take only unqualified dependencies, resolved by type, and each is built
    // once on first injection.
    single { AddressesRepository(get(), get()) }
    single { CartRepository(get(), get(), get()) }
    single { CategoriesRepository(get(), get()) }
    single { CustomersRepository(get(), get(), get()) }
    single { DeeplinkRepository(get(), get()) }
    single { HomeProductListsRepository(get(), get()) }
    single { HomesRepository(get(), get()) }
    single { OrdersRepository(get(), get(), get()) }
    single { ProductsRepository(get(), get()) }
    single { ShippingRepository(get(), get()) }
    single { StoreViewRepository(get(), get(), get()) }
    single { WishlistRepository(get(), get()) }

    // As singletons, these managers give every consumer that injects them the same instance.
    single { CartManager(get()) }
    single { WishlistManger(get()) }
    single { EventSubjects() }
    // androidContext() requires the Android context to have been registered when Koin was started;
    // otherwise resolving these definitions fails.
    single { Migration(get(), get(), get(), androidContext()) }
    single { Analytics(androidContext(), get(), get()) }
}
