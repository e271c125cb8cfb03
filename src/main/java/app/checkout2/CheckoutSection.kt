/*
 * Closed set of checkout row kinds (cart item, promo code, total or empty placeholder), so a when
 * over them can be exhaustive.
 */
package app.checkout2

import com.gardavan.app.core.entity.Cart
import com.gardavan.app.core.entity.Total

sealed class CheckoutSection {
    data class CartItem(val cartItem: Cart.Item) : CheckoutSection()
    data class Promo(val promoCode: String?) : CheckoutSection()
    data class TotalPrice(val total: Total) : CheckoutSection()
    object EmptySection : CheckoutSection()
}
