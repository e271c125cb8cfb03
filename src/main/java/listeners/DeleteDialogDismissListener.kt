package listeners

import android.content.DialogInterface
import com.gardavan.app.presentation.ui.screen.wishlist.WishlistFragment

/** A closed delete prompt is forgotten, so the next remove click opens a new one. */
class DeleteDialogDismissListener(private val fragment: WishlistFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) = fragment.onDeleteDialogDismissed()
}
