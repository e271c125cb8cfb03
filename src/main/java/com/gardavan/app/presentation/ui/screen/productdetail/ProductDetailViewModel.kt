/*
 * Drives the product detail screen by loading the product, its wishlist entry and related
 * products, and publishing each result through LiveData for the view to observe. requestProduct
 * runs the wishlist lookup, the detail request and the related request one after another in a
 * single coroutine, so the wishlist item id is known before the product is stored. The current
 * product is read back from productLiveData, and the add to cart and wishlist actions start from
 * it. The cart item count is forwarded from CartManager's stream into cartCountLiveData until the
 * view model is cleared.
 */
package com.gardavan.app.presentation.ui.screen.productdetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.gardavan.app.core.entity.AppliedFilters
import com.gardavan.app.data.analytics.Analytics
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.data.network.repository.ProductsRepository
import com.gardavan.app.data.wishlist.WishlistManger
import io.reactivex.disposables.Disposable
import io.reactivex.internal.observers.LambdaObserver
import kotlinx.coroutines.launch
import app.checkout2.ProductDetail
import app.checkout2.ProductStockState
import app.checkout2.ProductsList
import app.network.ApiResult
import app.events.EventSubjects
import io.reactivex.android.schedulers.AndroidSchedulers
import app.ui.StateFragmentViewModel
import app.ui.UiState
import com.gardavan.app.presentation.ui.screen.productdetail.requestAddToCart as addToCart
import com.gardavan.app.presentation.ui.screen.productdetail.requestAddToWishlist as addToWishlist
import com.gardavan.app.presentation.ui.screen.productdetail.requestDeleteFromWishlist as deleteFromWishlist

class ProductDetailViewModel(
    val productId: String,
    val title: String,
    var inWishlist: Boolean,
    val networkErrorMessage: String,
    val addToCartSuccessfulMessage: String,
    val productsRepository: ProductsRepository,
    val wishlistManger: WishlistManger,
    val productStockManager: EventSubjects,
    val cartManager: CartManager,
    val analytics: Analytics
) : StateFragmentViewModel() {
    val productLiveData = MutableLiveData<ProductDetail?>()
    val inWishlistLiveData = MutableLiveData<Boolean>()
    val relatedProductsLiveData = MutableLiveData<ProductsList?>()
    val appliedFilters: AppliedFilters
    val cartCountLiveData = MutableLiveData<Int>()
    var productBuilder: ProductDetail.CartItemParams.ItemOption? = null
    var productObserver: LambdaObserver<ProductDetail>? = null
    var relatedObserver: LambdaObserver<ProductsList>? = null
    var wishlistItemId: String? = null
    var cartCountObserver: Disposable? = null
    // The screen's cart and wishlist update subscriptions, held here across view re-creation.
    var cartSubscription: Disposable? = null
    var wishlistSubscription: Disposable? = null

    init {
        appliedFilters = AppliedFilters()
        // The related-products query reuses the product list request with one filter keyed to this
        // productId; getRelatedProducts sends it unchanged each time.
        appliedFilters.hashMap.put("filter[related_to_id]", AppliedFilters.Filter("RelatedProduct", productId))
        requestProduct()
        // LiveData.setValue must run on the main thread, hence observeOn before subscribing; the
        // subscription is disposed in onCleared.
        cartCountObserver = cartManager.itemCount.observeOn(AndroidSchedulers.mainThread())
            .subscribe { count -> cartCountLiveData.setValue(count) }
    }

    /**
     * The three steps run in sequence: getProductDetail copies wishlistItemId, which
     * checkWishlistProduct has just set, into the fetched product.
     */
    fun requestProduct() {
        viewModelScope.launch {
            checkWishlistProduct()
            getProductDetail()
            getRelatedProducts()
        }
    }

    /**
     * On a repeated request the already-loaded product also receives the fresh wishlist item id;
     * on the first load product is still null and only the field is set.
     */
    suspend fun checkWishlistProduct() {
        setUiState(UiState.Loading)
        val wishlistItem = wishlistManger.getWishlistItem(productId)
        wishlistItemId = wishlistItem.wishlistItemId
        val currentProduct = product
        if (currentProduct != null) {
            currentProduct.wishlistItemId = wishlistItemId
        }
        // A null wishlistItemId means the product is not in the wishlist.
        inWishlistLiveData.value = wishlistItem.wishlistItemId != null
    }

    suspend fun getProductDetail() {
        val result = productsRepository.productDetail(productId)
        // Failures only change the UI state and leave productLiveData at its previous value.
        when (result) {
            is ApiResult.Data -> {
                val product: ProductDetail = result.model
                val productIsSalable: Boolean = product.isSalable
                if (productIsSalable != inWishlist) {
                    inWishlist = productIsSalable
                    productStockManager.eventSubject.onNext(
                        ProductStockState(
                            productId,
                            inWishlist
                        )
                    )
                }
                product.wishlistItemId = wishlistItemId
                productLiveData.value = product
            }
            is ApiResult.ApiError -> setUiState(UiState.ApiError(result.message))
            is ApiResult.NetworkError -> setUiState(UiState.NetworkError)
        }
    }

    /**
     * Errors and an empty product list are both ignored, so relatedProductsLiveData keeps whatever
     * it held before.
     */
    suspend fun getRelatedProducts() {
        val result = productsRepository.products(null, appliedFilters)
        if (result is ApiResult.Data) {
            val model: ProductsList = result.model
            if (model.products.isNotEmpty()) {
                relatedProductsLiveData.setValue(model)
            }
        }
    }

    /**
     * Null until getProductDetail has stored a product, so the wishlist actions below do nothing
     * before the first successful load.
     */
    val product: ProductDetail?
        get() = productLiveData.value

    // The screen's entry points: each starts its request extension in the view model's scope.
    fun requestAddToCart(productId: String, quantity: Long, params: ProductDetail.CartItemParams?, option: ProductDetail.CartItemParams.ItemOption?) {
        // The aliased import lets this member call the extension of the same name.
        viewModelScope.launch { addToCart(productId, quantity, params, option) }
    }

    fun requestAddToWishlist() {
        val product = product ?: return
        viewModelScope.launch { addToWishlist(product) }
    }

    fun requestDeleteFromWishlist() {
        val product = product ?: return
        // Deleting needs the wishlist item id set during loading; without one the request is
        // silently skipped.
        val itemId = product.wishlistItemId ?: return
        viewModelScope.launch { deleteFromWishlist(itemId, product) }
    }

    override fun onCleared() {
        cartCountObserver?.dispose()
        cartCountObserver = null
    }
}
