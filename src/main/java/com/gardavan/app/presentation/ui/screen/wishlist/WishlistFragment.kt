/*
 * Shows the wishlist screen: createView builds a WishlistView whose callbacks share a product,
 * prompt before removal, add to cart or open product detail, and onViewCreated feeds the view
 * model's paged products into the view's adapter. A load-state listener on that adapter switches
 * the view among empty, progress, content and error states, unless a removal is in progress. The
 * view model's subscription to wishlist updates is created in onResume and disposed in onPause and
 * onDestroyView, so it is live only while the fragment is resumed. The deleteDialog field holds
 * the one open removal prompt.
 */
package com.gardavan.app.presentation.ui.screen.wishlist

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.localized
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.ui.BaseVmViewStateFragment
import com.lanrevan.nzcodebase.extenstions.tag
import com.gardavan.app.presentation.ui.common.paging.PagingExceptions
import com.gardavan.app.presentation.ui.screen.wishlist.sub.DeleteItemPromptDialog
import app.scheduler.AndroidSchedulers
import kotlinx.coroutines.launch
import listeners.DeleteDialogDismissListener
import app.checkout2.Wishlist
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.sheet.TitledBottomSheetDialog as BaseDialog
import app.wishlist.WishlistToProductDetailArgs

class WishlistFragment : BaseVmViewStateFragment () {

    override val viewModel : WishlistViewModel by viewModel{ parametersOf(
            localized("An error occurred while processing the request."),
            localized("Product successfully added to your cart"))
    }

    private var deleteDialog: BaseDialog? = null

    override fun createView(inflater: LayoutInflater): View {
        // The width in pixels decides the grid layout in WishlistView. API 30 and later read the
        // context's display, and older versions use the window manager's default display.
        val screenWidth = if (Build.VERSION.SDK_INT >= 30) {
            val metrics = DisplayMetrics()
            requireContext().display!!.getRealMetrics(metrics)
            metrics.widthPixels
        } else {
            val metrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
            metrics.widthPixels
        }
        val contentView = WishlistView(
                requireContext(),
                localizationManager = localeManager,
                screenWidth,
                preferences,
                onShareClick = {url ->
                    val context = requireContext()
                    val title = localized("Share This Product")
                    val body = localized("Hey check this out! \n") + " " + url
                    val sendIntent = Intent().apply {
                        // The plain-text ACTION_SEND intent is wrapped in a chooser with the
                        // localized title, so the user picks the target app.
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, body)
                        type = "text/plain"
                    }
                    val shareIntent = Intent.createChooser(sendIntent, title)
                    context.startActivity(shareIntent)

                },
                onRemoveClick = {wishListItem ->
                    if (deleteDialog==null){
                        // Only one prompt opens at a time, because taps are ignored while
                        // deleteDialog is set. Removal is requested only when the dialog's confirm
                        // callback runs.
                        val dialog = DeleteItemPromptDialog(requireContext(), localeManager) {
                            viewModel.requestRemoveWishlistItem(wishListItem)
                        }
                        // onDeleteDialogDismissed clears deleteDialog, and without that reset no
                        // later prompt could open.
                        dialog.setOnDismissListener (
                                DeleteDialogDismissListener(this)
                        )
                        dialog.show()
                        deleteDialog = dialog
                    }

                },
                onAddToCartClick = {productId, isSalable ->
                    if (isSalable==true) {
                        // A salable product opens product detail, and an unsalable one calls
                        // requestAddToCart directly.
                        navigate(WishlistToProductDetailArgs(productId, true, "", "1", false))
                    }
                    else {
                        viewModel.requestAddToCart(productId)
                    }
                },
                onItemClick = {wishlistItem ->
                    navigate(WishlistToProductDetailArgs(wishlistItem.productId, wishlistItem.isSalable ?: true, "", "1", false))

                }
        )

        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing and nulling here and in onPause means each onResume starts after the previous
        // subscription is already disposed.
        val model = viewModel
        model.subscription?.dispose()
        model.subscription = null
    }

    override fun onPause() {
        super.onPause()
        val model = viewModel
        model.subscription?.dispose()
        model.subscription = null
    }

    override fun onResume() {
        super.onResume()
        // A prompt left showing across a pause is dismissed and the field cleared, so the next
        // remove tap opens a fresh prompt.
        if (deleteDialog!=null && deleteDialog!!.isShowing){
            deleteDialog?.dismiss()
            deleteDialog = null
        }
        val model = viewModel
        // Wishlist updates are passed to consume on the main thread for as long as the fragment
        // stays resumed.
        model.subscription = model.wishlistManager.updates
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model.consume(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.products.observe(viewLifecycleOwner) {pagingData ->
            submitPagingData(pagingData)
        }
        (contentView as WishlistView?)?.wishListAdapter?.apply {
            addLoadStateListener {loadState ->
                Log.d(this.tag(), loadState.toString())
                // While a removal is in progress, load-state changes are ignored and the view
                // keeps its current state.
                if (!viewModel.removeInProgress) {
                    val statesSnapshot = loadState.source
                    // Order matters here. The empty check uses the combined refresh state and runs
                    // first, so a finished refresh with 0 items shows the empty status instead of
                    // content. The remaining checks read the source refresh state.
                    if (loadState.refresh is LoadState.NotLoading && itemCount==0) {
                        (contentView as WishlistView?)?.showEmpty()
                    } else if (statesSnapshot.refresh is LoadState.Loading) {
                        (contentView as WishlistView?)?.showProgress(true)
                    } else if (statesSnapshot.refresh is LoadState.NotLoading) {
                        (contentView as WishlistView?)?.showContent()
                    } else if (statesSnapshot.refresh is LoadState.Error) {
                        // The message comes from the refresh error. Anything other than an
                        // ApiErrorException shows the network error.
                        val exception = (statesSnapshot.refresh as LoadState.Error).error
                        if (exception is PagingExceptions.ApiErrorException)
                            (contentView as WishlistView?)?.showError(exception.message
                                    ?: localized("An error occurred while processing the request."))
                        else
                            (contentView as WishlistView?)?.showNetworkError()
                    }
                }
            }
        }
    }

    /**
     * submitData suspends, so it runs in the view lifecycle scope, which cancels it when the view
     * is destroyed.
     */
    private fun submitPagingData(pagingData: PagingData<Wishlist.WishlistEntry>) = viewLifecycleOwner.lifecycleScope.launch {
        (contentView as WishlistView?)?.wishListAdapter?.submitData(pagingData)
    }


    override fun getSavedState(): Parcelable? {
        return (contentView as WishlistView?)?.positionsState
    }
    /**
     * The parameter is not used, and the position is taken from viewModel.savedState.
     */
    override fun restoreState(wishListRecyclerState: Parcelable?) {
        (contentView as WishlistView?)?.positionsState = viewModel.savedState
    }

    internal fun onDeleteDialogDismissed() {
        deleteDialog = null
    }

    companion object{
        const val defaultPosition = 0
    }


}
