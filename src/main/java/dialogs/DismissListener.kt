package dialogs

import android.content.DialogInterface
import com.gardavan.app.presentation.ui.screen.productdetail.ProductDetailView

/**
 * Forgets the product detail's option sheet once it is dismissed, so the option row opens a new
 * one on the next tap.
 */
class DismissListener(private val detailView: ProductDetailView) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        detailView.skuBottomSheet = null
    }
}
