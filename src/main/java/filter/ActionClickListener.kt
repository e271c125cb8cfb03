package filter

import android.view.View
import app.checkout2.Wishlist

/** Kind 1, the wishlist cell's share button: hands the entry's share link to the callback. */
class ActionClickListener(
    private val kind: Int,
    private val item: Wishlist.WishlistEntry,
    private val onShare: (String) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        item.shareUrl?.let { onShare(it) }
    }
}
