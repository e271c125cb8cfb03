package cartsheet

import android.content.DialogInterface
import com.gardavan.app.presentation.ui.screen.cartDialog.CartBottomSheetDialogFragment

/** Clears the cart sheet's delete-item dialog once it closes, so the next tap can open a new one. */
class CartItemDismissListener(private val fragment: CartBottomSheetDialogFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        fragment.deleteCartItemDialog = null
    }
}

/** Clears the cart sheet's delete-all dialog once it closes. */
class AllItemsDismissListener(private val fragment: CartBottomSheetDialogFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        fragment.deleteAllItemsDialog = null
    }
}

/** Clears the cart sheet's checkout options sheet once it closes. */
class CheckoutDismissListener(private val fragment: CartBottomSheetDialogFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        fragment.checkoutDialog = null
    }
}
