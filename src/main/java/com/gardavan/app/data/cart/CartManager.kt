/*
 * Keeps a local copy of the shopper's cart in step with a repository. Each request forwards to the
 * repository, and a successful ApiResult.Data result goes through updateCart, which stores a
 * rebuilt cart, records its item count and posts that count to an observable. An add does not use
 * its own result for this; it reloads the whole cart instead.
 */
package com.gardavan.app.data.cart

import com.gardavan.app.core.entity.Cart
import com.gardavan.app.data.network.repository.CartRepository
import app.network.ApiResult
import observable.MutableObservable
import app.checkout2.ProductDetail

class CartManager(private val repository: CartRepository) {

    /**
     * itemCount and cartChanges both point to this one observable, so they always see the same
     * posts.
     */
    private val mutableItemCount = MutableObservable<Int>()
    val itemCount: MutableObservable<Int> = mutableItemCount
    val cartChanges: MutableObservable<Int> = mutableItemCount
    /**
     * Counts line items, not quantities: two items with quantities 3 and 1 give 2.
     */
    var cartItemCount = 0
        private set

    var cart: Cart? = null
        private set

    suspend fun requestAddToCart(
        productId: String,
        quantity: Long,
        params: ProductDetail.CartItemParams?,
        option: ProductDetail.CartItemParams.ItemOption?
    ): ApiResult<Cart> {
        val result = repository.addToCart(productId, quantity, params, option)
        // Reload the whole cart after a successful add
        if (result is ApiResult.Data) {
            // The reload updates the cart state, but the add result is what gets returned.
            requestCart(refresh = false)
        }
        return result
    }

    suspend fun requestApplyPromoCode(promoCode: String): ApiResult<Cart> {
        val result = repository.applyPromoCode(promoCode)
        updateCart(result)
        return result
    }

    suspend fun requestCart(refresh: Boolean): ApiResult<Cart> {
        val result = repository.cart(refresh)
        updateCart(result)
        return result
    }

    suspend fun requestDeleteCartItem(cartItem: Cart.Item): ApiResult<Cart> {
        // Deleting an item means setting its quantity to 0.
        val result = repository.setCartItemQuantity(cartItem, 0)
        updateCart(result)
        return result
    }

    suspend fun requestPutCartItemQuantity(cartItem: Cart.Item, quantity: Long): ApiResult<Cart> {
        val result = repository.setCartItemQuantity(cartItem, quantity)
        updateCart(result)
        return result
    }

    suspend fun requestRemoveAllItems(): ApiResult<Cart>? {
        // If no cart has been loaded yet, this returns null without calling the repository.
        val cart = cart ?: return null
        val result = repository.removeAllItems(cart.items)
        updateCart(result)
        return result
    }

    private fun updateCart(result: ApiResult<Cart>) {
        // A failed result leaves the cart and count unchanged and posts nothing.
        if (result is ApiResult.Data) {
            val cart = result.model
            val items = cart.items
            cartItemCount = items.size
            mutableItemCount.post(cartItemCount)
            this.cart = Cart(
                cart.id,
                items.map {
                    Cart.Item(
                        it.id, it.productId, it.name, it.quantity, it.price,
                        it.regularPrice, it.image, it.sku, it.isSalable
                    )
                },
                cart.total,
                cart.serverMessage,
                cart.canCheckout
            )
        }
    }
}
