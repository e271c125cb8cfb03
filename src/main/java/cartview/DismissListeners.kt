package cartview

import android.content.DialogInterface
import com.gardavan.app.presentation.ui.screen.navigator.fragments.cart.CartFragment

/** Clears the cart tab's delete-item dialog once it closes, so the next tap can open a new one. */
internal class DeleteCartItemDismissListener(private val fragment: CartFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        fragment.deleteCartItemDialog = null
    }
}

/** Clears the cart tab's delete-all dialog once it closes. */
internal class DeleteAllItemsDismissListener(private val fragment: CartFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        fragment.deleteAllItemsDialog = null
    }
}

/** Clears the cart tab's checkout options sheet once it closes. */
internal class CheckoutOptionsDismissListener(private val fragment: CartFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        fragment.checkoutOptionsView = null
    }
}
