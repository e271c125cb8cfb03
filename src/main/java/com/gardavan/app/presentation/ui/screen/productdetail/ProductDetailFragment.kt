/*
 * Shows one product's details by connecting a ProductDetailView's callbacks to
 * ProductDetailViewModel actions and to navigation. The view model is created from nav args plus
 * two localized messages. onViewCreated observes the product, wishlist, cart count and related
 * product LiveData, pushes each value into the content view, logs a view_item event for every
 * loaded product and adds a ProductListFragment into the related strip. The cart and wishlist Rx
 * subscriptions are created in onDestroyViewCleanup, stored on the view model, and disposed and
 * nulled in both onStop and onDestroyView.
 */
package com.gardavan.app.presentation.ui.screen.productdetail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.localized
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.navArgs
import com.gardavan.app.R
import com.gardavan.app.core.entity.GalleryInfo
import com.gardavan.app.data.analytics.Analytics
import app.navigation.productdetail.ActionProductDetailFragmentSelf
import app.navigation.productdetail.ActionProductDetailFragmentToGalleryFragment
import app.navigation.productdetail.ActionProductDetailFragmentToRelatedProductsFragment
import app.navigation.productdetail.CartUpdateConsumer
import app.navigation.productdetail.ProductDetailFragmentArgs
import app.scheduler.AndroidSchedulers
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import p4.WishlistUpdateConsumer
import paging.PagerSync
import app.ui.BaseVmViewStateFragment
import app.checkout2.ProductDetail
import androidx.core.os.bundleOf
import com.gardavan.app.presentation.ui.screen.productlist.ProductListFragment

private fun ProductDetailViewModel.getProduct() = product

private val ProductDetail.wishlistId get() = wishlistItemId

/**
 * The product view event, logged once a product has loaded.
 */
private fun Analytics.logEvent(event: Analytics.() -> Unit) = event()

/**
 * Sends a Firebase "view_item" event whose bundle carries the product's id as item_id and its name
 * as item_name.
 */
private fun Analytics.viewItem(product: ProductDetail) =
    firebaseAnalytics.logEvent("view_item", bundleOf("item_id" to product.id, "item_name" to product.name))

class ProductDetailFragment : BaseVmViewStateFragment() {

    // parametersOf passes these values to the view model's definition in this order, so the list
    // must match the positions that definition expects.
    override val viewModel: ProductDetailViewModel by viewModel {
        parametersOf(
            navArgs.productId,
            navArgs.title,
            navArgs.isSalable,
            localized("An error occurred while processing the request."),
            localized("Product successfully added to your cart")
        )
    }

    private val analytics: Analytics by inject()

    private val navArgs: ProductDetailFragmentArgs by navArgs()

    // This keeps the child list fragment added in onViewCreated so that onDestroyViewCleanup can
    // remove it; it stays null when the view has no related strip.
    private var relatedFragment: ProductListFragment? = null

    // The cast is unchecked, so a content view of another type fails only where the result is
    // used; a missing content view gives null.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> getContentView(): T? = contentView as T?

    override fun onDestroyView() {
        super.onDestroyView()
        getContentView<ProductDetailView>()?.let { contentView ->
            val thumbnailPager = contentView.thumbnailViewPager
            val viewPager = thumbnailPager.viewPager
            viewPager.unregisterOnPageChangeCallback(PagerSync(viewPager))
            // This detaches the thumbnail pager's own callback so the pager no longer calls into
            // the destroyed view.
            thumbnailPager.viewPager.unregisterOnPageChangeCallback(thumbnailPager.pageChangeCallback)
        }
        // Disposing and then nulling means a later call in onStop or onDestroyView finds null and
        // does nothing, and onDestroyViewCleanup starts from fresh subscriptions.
        viewModel.cartSubscription?.dispose()
        viewModel.cartSubscription = null
        viewModel.wishlistSubscription?.dispose()
        viewModel.wishlistSubscription = null
    }

    override fun onStop() {
        super.onStop()
        viewModel.cartSubscription?.dispose()
        viewModel.cartSubscription = null
        viewModel.wishlistSubscription?.dispose()
        viewModel.wishlistSubscription = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null emissions are ignored, so neither binding nor analytics runs until a product
        // exists.
        viewModel.productLiveData.observe(viewLifecycleOwner) { product ->
            if (product != null) {
                getContentView<ProductDetailView>()?.bindProduct(product)
                analytics.logEvent {
                    viewItem(product)
                }
            }
        }

        viewModel.inWishlistLiveData.observe(viewLifecycleOwner) { inWishlist ->
            (getContentView<ProductDetailView>())?.setWishlistStatus(inWishlist)
        }

        // The badge shows the count as text and the cart status turns on only above zero; for
        // example, 0 gives "0" and off, and 3 gives "3" and on.
        viewModel.cartCountLiveData.observe(viewLifecycleOwner) {
            (getContentView<ProductDetailView>())?.run {
                productDetailScSc.setCartCount(it.toString())
                setCartStatus(it.toInt() > 0)
            }
        }

        viewModel.relatedProductsLiveData.observe(viewLifecycleOwner) {
            (getContentView<ProductDetailView>())?.bindRelatedProducts(it)
        }

        // The related strip is a product list of the view model's related filter.
        getContentView<ProductDetailView>()?.relatedProductsView?.let { strip ->
            relatedFragment = ProductListFragment.newInstance(viewModel.appliedFilters, "Related", { item, _ -> strip.onProductClick(item) })
            // The commit is scheduled rather than run at once, and the fragment is placed in the
            // strip's container by id.
            childFragmentManager.beginTransaction().add(strip.container.id, relatedFragment!!).commit()
        }
    }

    override fun createView(inflater: LayoutInflater): View {
        // The parent is the window's decor view, and the cart starts as empty only when the cart
        // manager reports zero items.
        val productDetailView = ProductDetailView(
            context = requireContext(),
            parent = requireActivity().window.decorView as ViewGroup,
            title = viewModel.title,
            isCartEmpty = viewModel.cartManager.cartItemCount == 0,
            resourceLookup = preferences,
            localeManager = localeManager,
            quantity = navArgs.quantity,
            shareClickHandler = { productUrl: String ->
                val context = requireContext()
                val chooserTitle = localized("Share This Product")
                val description = localized("Hey check this out! \n") + " " + productUrl
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_TEXT, description)
                intent.type = "text/plain"
                context.startActivity(Intent.createChooser(intent, chooserTitle))
            },
            wishlistClickHandler = {
                if (viewModel.getProduct()?.wishlistId != null) {
                    // This toggles the wishlist: a product that carries a wishlist item id is
                    // removed, while anything else, including a product that has not loaded yet,
                    // goes through the add path.
                    viewModel.requestDeleteFromWishlist()
                } else {
                    viewModel.requestAddToWishlist()
                }
            },
            skuValueListener = { option ->
                this.viewModel.productBuilder = option
            },
            quantitySelectedListener = { quantity ->
                this.viewModel.requestAddToCart(
                    viewModel.productId,
                    quantity,
                    viewModel.getProduct()?.cartItemParams,
                    viewModel.productBuilder
                )
            },
            errorListener = { viewModel.requestProduct() },
            buy = { viewModel.productBuilder },
            goToCartListener = {
                navigate(ActionOnlyNavDirections(R.id.action_productDetailFragment_to_cartBottomSheetDialogFragment))
            },
            goToRecentProductsListener = {
                navigate(ActionProductDetailFragmentToRelatedProductsFragment(viewModel.productId))
            },
            loadRelatedProduct = { product ->
                navigate(
                    ActionProductDetailFragmentSelf(
                        product.id,
                        product.isSalable,
                        "",
                        "1",
                        false
                    )
                )
            },
            bindSkuClick = { imgUrl ->
                viewModel.getProduct()?.run {
                    // The gallery title is the product name with the configurable option's label
                    // in parentheses; for example, name "Shirt" with label "Red" gives
                    // "Shirt(Red)". Images come from that option, or from every product image URL
                    // for other options. Nothing happens while no product is loaded.
                    var navigateTitle = this.name
                    val images = ArrayList<String>()
                    val option = viewModel.productBuilder
                    if (option is ProductDetail.CartItemParams.ItemOption.ConfigurableOption) {
                        navigateTitle = navigateTitle + "(" + option.label + ")"
                        images.addAll(option.images)
                    } else {
                        images.addAll(this.images.map { it.url })
                    }
                    // The clicked image URL travels with the full image list to the gallery
                    // destination.
                    val galleryInfo = GalleryInfo(
                        navigateTitle,
                        imgUrl,
                        images
                    )
                    navigate(
                        ActionProductDetailFragmentToGalleryFragment(galleryInfo)
                    )
                }
            }
        )

        return productDetailView
    }

    // Closes a showing SKU sheet and subscribes to cart and wishlist updates again.
    override fun onDestroyViewCleanup() {
        // commitAllowingStateLoss does not throw if the fragment manager has already saved its
        // state, which can be the case during teardown.
        relatedFragment?.let { childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
        relatedFragment = null
        // Only a sheet that is still showing is dismissed and released; a hidden sheet stays
        // referenced.
        if (getContentView<ProductDetailView>()?.skuBottomSheet != null) {
            if (getContentView<ProductDetailView>()?.skuBottomSheet?.isShowing == true) {
                getContentView<ProductDetailView>()?.skuBottomSheet?.dismiss()
                getContentView<ProductDetailView>()?.skuBottomSheet = null
            }
        }
        // Updates are delivered on the main thread to consumers that feed them back into the view
        // model; onStop and onDestroyView dispose these references.
        viewModel.cartSubscription = viewModel.cartManager.cartChanges
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CartUpdateConsumer(viewModel))
        viewModel.wishlistSubscription = viewModel.wishlistManger.changes
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(WishlistUpdateConsumer(viewModel))
    }

    companion object {
        const val DEFAULT_ARG = 0
    }
}
