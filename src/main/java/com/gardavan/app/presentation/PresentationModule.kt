/*
 * Registers the presentation layer's objects with Koin so screens can obtain them by type instead
 * of building them. Each bare get() fills a constructor argument from definitions loaded into the
 * same Koin container. The parameters values come from the caller at lookup time, usually through
 * parametersOf. Factory entries give a fresh instance on every request. View model entries are
 * created through Koin's Android view model support and held in the requesting owner's view model
 * store, so they outlive configuration changes. The module only has effect once it is handed to
 * Koin at startup.
 */
package com.gardavan.app.presentation

import app.presentation.listeners.AccountViewModel
import com.gardavan.app.core.entity.AppliedFilters
import com.gardavan.app.presentation.ui.common.edittext.temoorstvalidator.GardavanEditTextValidatorImpl
import com.gardavan.app.presentation.ui.screen.address.AddressViewModel
import com.gardavan.app.presentation.ui.screen.address.edit.EditAddressViewModel
import com.gardavan.app.presentation.ui.screen.cartDialog.CartBottomSheetDialogViewModel
import com.gardavan.app.presentation.ui.screen.categorydetail.CategoryDetailViewModel
import com.gardavan.app.presentation.ui.screen.checkout.CheckoutViewModel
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
import cb.MainViewModel
import app.navigation.NavigatorViewModel
import app.onboarding.OnboardingViewModel
import orders.CancelOrderViewModel
import com.gardavan.app.presentation.ui.screen.checkout.bank.InAppBankViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.ui.settings.CartPresenter
import app.related.RelatedProductsViewModel
import app.ui.onboarding.SelectLanguageViewModel
import app.productlist.SettingsViewModel
import order.track.TrackOrderViewModel
import uihelpers.AndroidParameterUtils
import app.ui.controller.CartController

val presentationModule = module {
    // A new instance is built for every injection, so no state is shared between consumers.
    factory {
        AndroidParameterUtils()
    }
    // Bound to the interface type, so consumers must request CartController and not the
    // implementation.
    factory<CartController> {
        GardavanEditTextValidatorImpl()
    }
    // Every constructor dependency here is resolved from the container, so the screen needs to
    // pass nothing.
    viewModel {
        MainViewModel(get())
    }
    viewModel {
        SplashScreenViewModel(get(), get())
    }
    viewModel {
        SelectLanguageViewModel(get(), get())
    }
    // The String is picked from the caller's parameters by its type rather than its position, so
    // only the service dependencies are fixed by order.
    viewModel { parameters ->
        OnboardingViewModel(
            get(),
            get(),
            parameters.get<String>()
        )
    }
    viewModel {
        NavigatorViewModel(get(), get(), get())
    }
    viewModel {
        HomeViewModel(
            get(), get(), get()
        )
    }
    viewModel {
        CategoryViewModel(get())
    }
    // The caller-supplied String comes first here, followed by three container-resolved
    // dependencies.
    viewModel { parameters ->
        CartViewModel(parameters.get<String>(), get(), get(), get())
    }
    viewModel { parameters ->
        CartBottomSheetDialogViewModel(parameters.get<String>(), get(), get())
    }
    viewModel { parameters ->
        AccountViewModel(
            get(),
            get(),
            parameters.get<String>(),
            get()
        )
    }
    // Positional lookups require the caller's parametersOf order to match the constructor's order.
    // Each value's type is inferred from the matching constructor parameter, and a missing index
    // or mismatched type fails at resolution.
    viewModel { parameters ->
        CategoryDetailViewModel(
            parameters.get(0),
            parameters.get(1),
            get(),
            get()
        )
    }
    // Lookups are mixed here: the AppliedFilters value is matched by type wherever it sits, but
    // the other two values are read from indices 1 and 2.
    viewModel { parameters ->
        ProductListViewModel(
            parameters.get<AppliedFilters>(),
            parameters.get(1),
            parameters.get(2),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // Five caller values are taken from positions 0 to 4, so every call site must pass all five in
    // this exact order.
    viewModel { parameters ->
        ProductDetailViewModel(
            parameters.get(0),
            parameters.get(1),
            parameters.get(2),
            parameters.get(3),
            parameters.get(4),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    viewModel { parameters ->
        LoginBottomSheetDialogViewModel(
            get(),
            get(),
            parameters.get<String>(),
            get(),
            get()
        )
    }
    // Both screens below take a single container-resolved dependency and no caller parameters.
    viewModel { ProfileViewModel(get()) }
    viewModel { OrderHistoryViewModel(get()) }
    viewModel { parameters ->
        OrderDetailViewModel(
            parameters.get(0),
            parameters.get(1),
            get(),
            get()
        )
    }
    viewModel { parameters ->
        AddressViewModel(
            parameters.get(0),
            parameters.get(1),
            get()
        )
    }
    viewModel { parameters ->
        EditAddressViewModel(
            parameters.get(0),
            parameters.get(1),
            get(), get(), get()
        )
    }
    viewModel { TrackOrderViewModel(get()) }
    viewModel { parameters ->
        WishlistViewModel(
            parameters.get(0),
            parameters.get(1),
            get(),
            get(),
            get()
        )
    }
    viewModel { SettingsViewModel(get()) }
    // The first argument is the first value among the passed parameters that is a String, or null
    // if there is none. For example, with (x, "abc", y) it is "abc", and the same value also
    // reaches the constructor through index 1.
    viewModel { parameter ->
        CheckoutViewModel(
            // first String among the passed parameters, if any
            parameter.values.firstNotNullOfOrNull { it as? String },
            parameter.get(1),
            parameter.get(2),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // The leading get() comes from the container, so caller values 0 to 2 fill the second to
    // fourth constructor slots.
    viewModel { parameter ->
        CancelOrderViewModel(
            get(),
            parameter.get(0),
            parameter.get(1),
            parameter.get(2),
            get(),
            get()
        )
    }
    // The bank screen's own view model, the same shape as CancelOrderViewModel's.
    viewModel { parameter ->
        InAppBankViewModel(
            get(),
            parameter.get(0),
            parameter.get(1),
            parameter.get(2),
            get(),
            get()
        )
    }
    // Only the String is caller-supplied; the remaining dependency comes from the container.
    viewModel { parameter ->
        RelatedProductsViewModel(parameter.get<String>(), get())
    }
    viewModel {
        CartPresenter(get())
    }

    // The container dependency comes first and the caller's String second, unlike most entries
    // above.
    viewModel { parameters ->
        DeeplinkViewModel(get(), parameters.get<String>())
    }

}
