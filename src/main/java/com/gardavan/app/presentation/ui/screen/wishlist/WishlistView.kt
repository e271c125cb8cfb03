/*
 * Builds the wishlist screen as a StateLayout around a grid RecyclerView whose column count,
 * spacing and item size come from LayoutSpecs for the given screen width. The ProductListAdapter
 * created in init receives the four click callbacks and is exposed as wishListAdapter, which the
 * fragment fills with paging data and watches for load states. The view also supplies the retry,
 * loading and empty-state behaviour and exposes the scroll position as positionsState.
 */
package com.gardavan.app.presentation.ui.screen.wishlist

import app.ui.wishlist.ProductListAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import androidx.appcompat.widget.localized
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import com.gardavan.app.presentation.ui.common.recycler.adapter.WrapGridLayoutManager
import app.labels.ResourceLookup
import java.io.File
import app.language.LanguageManager
import app.checkout2.Wishlist
import app.recycler.ExcludingSpacingDecoration
import app.recycler.setupPagingAdapter
import app.icon.ResourceProvider
import app.ui.home.LayoutSpecs
import app.ui.navigator.ActionBarView
import app.ui.navigator.ScreenLayout

@SuppressLint("ViewConstructor")
class WishlistView (
    context: Context,
    localizationManager: LanguageManager,
    screenWidth: Int,
                             currencyManager: ResourceLookup,
    val onShareClick: (String) -> Unit,
    val onItemClick: (Wishlist.WishlistEntry) -> Unit,
    val onAddToCartClick: (String, Boolean) -> Unit,
    val onRemoveClick: (Wishlist.WishlistEntry) -> Unit,
) : ScreenLayout.StateLayout(context, localizationManager, showBackButton = true) {

    private val recyclerView: RecyclerView

    init {
        (actionBar as? ActionBarView.BackActionBar)?.setTitle(
                localized("My Wishlist")
        )
        recyclerView = RecyclerView(context).apply {
            clipToPadding = false
            clipChildren = false
            // ratio25Spec turns the screen width into columns, spacing and item size, which feed
            // the decoration, padding, adapter and layout manager below.
            val layoutSpecs = LayoutSpecs.ItemSpecs.ratio25Spec.forWidth(screenWidth)
            val gridColumnCount = layoutSpecs.columns
            val space = layoutSpecs.spacing

            addItemDecoration(ExcludingSpacingDecoration(gridColumnCount, space))
            // With clipToPadding off, the half-spacing start and end padding lets items scroll
            // through the padded edges.
            val itemHorizontalPadding = layoutSpecs.spacing / 2
            setPaddingRelative(itemHorizontalPadding, 0, itemHorizontalPadding, 0)

            // retryAction and the fragment read wishListAdapter, so it must be set before
            // construction ends.
            wishListAdapter = ProductListAdapter(
                layoutSpecs.itemSize,
                currencyManager,
                onShareClick,
                onItemClick,
                onAddToCartClick,
                onRemoveClick
            )
            layoutManager = WrapGridLayoutManager(context, layoutSpecs.columns)
            setupPagingAdapter(wishListAdapter)
        }



        showContent(recyclerView, false)
    }
    lateinit var wishListAdapter: ProductListAdapter

    /**
     * Retry is forwarded to the adapter, which retries the failed paging load.
     */
    override val retryAction: () -> Unit get() = { wishListAdapter.retry() }

    override fun showLoading() {
        showProgress(true)
    }

    // Shows the empty-wishlist status with the heart icon.
    override fun showEmpty() {
        val icons = try {
            // The heart image is copied into the cache directory. Any failure in the lookup or the
            // copy yields a null icon, and the empty status is then shown without it.
            val resource = ResourceProvider.getInstance().getResource("heartFilled", Resource.Type.Image)
            val file = File(context.cacheDir, "heartFilled")
            resource.copyTo(file)
            file
        } catch (e : Throwable) { null }
        showStatus().showState(icons, localized("Your Wishlist Is Empty"), null, null, null)
    }

    /**
     * Saves and restores the layout manager's scroll state. The cast requires the layout manager
     * set in init to be a LinearLayoutManager, and it throws otherwise.
     */
    var positionsState: Parcelable?
        get() = (recyclerView.layoutManager as LinearLayoutManager).onSaveInstanceState()
        set(value) {
            (recyclerView.layoutManager as LinearLayoutManager).onRestoreInstanceState(value)
        }

}
