/*
 * Builds the cart screen: a pull-to-refresh grid of cart sections, an empty-state view and a
 * checkout bar pinned to the bottom, stacked in one frame inside a state layout. User actions
 * leave only through the constructor lambdas, which are handed to CartAdapter, the scroll
 * listener, the refresh layout and the checkout button. showCart turns a Cart into section rows
 * and sets the checkout bar's visibility, label and the list's bottom padding. The show* overrides
 * switch which children are visible and whether pull-to-refresh is enabled.
 */
package app.cart.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.localized
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator
import app.checkout2.CheckoutSection
import app.icon.ResourceProvider
import app.labels.ResourceLookup
import app.language.LanguageManager
import app.presentation.cart.CartAdapter
import app.recycler.ExcludingSpacingDecoration
import app.scheduler.AndroidSchedulers
import app.support.AndroidHelpers
import app.ui.home.LayoutSpecs
import app.ui.navigator.AnimatedButton
import app.ui.navigator.CardLayout
import app.ui.navigator.ColoredRefreshLayout
import app.ui.navigator.ErrorStateView
import app.ui.navigator.ScreenLayout.StateLayout
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import com.gardavan.app.core.entity.Cart
import com.gardavan.app.presentation.ui.common.recycler.adapter.WrapGridLayoutManager
import java.io.File
import layout.FrameParams
import layout.LinearParams
import io.reactivex.disposables.Disposable

@SuppressLint("ViewConstructor")

class CartView(
    context: Context,
    val localizationManager: LanguageManager,
    val swipeEnabled: Boolean,
    spanCount: Int,
    currencyManager: ResourceLookup,
    val startShoppingAction: () -> Unit,
    val onItemAction: (Cart.Item) -> Unit,
    val onQuantityChanged: (Cart.Item, Long, (Long) -> Unit) -> Unit,
    val onItemDelete: (Cart.Item) -> Unit,
    val onIncrementAction: () -> Unit,
    @JvmField val onDecrementAction: () -> Unit,
    val onPromoCodeEntered: (String) -> Unit,
    val onScrollAction: () -> Unit,
    override val retryAction: () -> Unit
) : StateLayout(context, localizationManager, false) {

    /**
     * Item count from the previous showCart call; a larger new count triggers an auto-scroll. It
     * starts at 0, so the first non-empty cart also scrolls.
     */
    var lastItemCount = 0

    /**
     * CartSpanSizeLookup reads this adapter on every layout pass to choose each row's span.
     */
    lateinit var recyclerAdapter: CartAdapter

    val recyclerView: RecyclerView
    val swipeRefreshLayout: ColoredRefreshLayout
    val checkoutView: CheckoutView
    val emptyView: ErrorStateView
    val rootLayout: FrameLayout
    var cartImageDisposable: Disposable
    var imageFile : File?= null
    /**
     * The empty-cart image arrives asynchronously. Until then imageFile is null and showEmpty
     * shows no image.
     */
    init {
        cartImageDisposable = ResourceProvider.getInstance()
            .fetchResource("emptyCart", Resource.Type.Image)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // imageFile is read only when showEmpty runs, so an empty state already on screen
                // keeps showing no image until showEmpty is called again.
                imageFile = it.cacheFile
            }

        // With no layout transition, the visibility switches in the show* methods apply at once,
        // without animation.
        layoutTransition = null

        val frameLayout = FrameLayout(context)
        swipeRefreshLayout = ColoredRefreshLayout(this.context).apply {
            // A pull gesture runs retryAction; showLoading then sees isRefreshing and keeps the
            // list on screen.
            setOnRefreshListener { retryAction.invoke() }
            // showError and showNetworkError disable pulling; showData and showEmpty restore this
            // constructor value.
            isEnabled = swipeEnabled
        }
        recyclerView = RecyclerView(this.context, null).apply {
            itemAnimator = DefaultItemAnimator()
            // One span spec supplies the column count, spacing and item size for the decoration,
            // padding, adapter and layout manager, so they stay consistent.
            val spanSpec = LayoutSpecs.ItemSpecs.wideItemSpec.sizeFor(spanCount)
            addItemDecoration(
                ExcludingSpacingDecoration(
                    spanSpec.spanCount,
                    spanSpec.spacing,
                    listOf(0)
                )
            )
            // Each side gets half the spacing, e.g. spacing 16 px gives 8 px left and right. The
            // top gets half of 20 dp. The bottom stays 0 until the checkout bar's height is known.
            setPaddingRelative(
                spanSpec.spacing / 2,
                AndroidHelpers.dpToPx(20) / 2,
                spanSpec.spacing / 2,
                0
            )
            // Rows can scroll into the padding area, including the bottom padding behind the
            // checkout bar, instead of being cut off at its edge.
            clipToPadding = false
            clipChildren = false
            // Must be assigned inside init because showLoading at the end of init and
            // CartSpanSizeLookup read this lateinit property.
            recyclerAdapter = CartAdapter(
                spanSpec.itemSize,
                localizationManager,
                currencyManager,
                onQuantityChanged,
                onItemAction,
                onItemDelete,
                onIncrementAction,
                onScrollAction,
                onPromoCodeEntered
            )
            addOnScrollListener(CartScrollListener(this@CartView))
            adapter = recyclerAdapter
            // Grid with spanSpec.spanCount columns, where CartSpanSizeLookup decides which rows
            // fill the whole width.
            layoutManager = WrapGridLayoutManager(this.context, spanSpec.spanCount).apply {
                spanSizeLookup = CartSpanSizeLookup(
                    this@CartView,
                    spanSpec
                )
            }
        }

        // The frame stacks the refresh layout, then the empty view, then the checkout bar, so the
        // bar is drawn over the list's bottom edge.
        swipeRefreshLayout.addView(recyclerView, LinearParams.matchWidthWrapHeight())
        frameLayout.addView(swipeRefreshLayout, FrameParams.match())

        emptyView = ErrorStateView(this.context)
        emptyView.visibility = View.GONE
        frameLayout.addView(emptyView, FrameParams.match())

        checkoutView = CheckoutView()
        val checkoutParams = FrameParams.matchWidthWrapHeight()
        checkoutParams.gravity = Gravity.BOTTOM
        frameLayout.addView(
            checkoutView,
            checkoutParams
        )

        // Pad the list bottom by the checkout bar height once the bar has been laid out.
        if (checkoutView.isLaidOut && !checkoutView.isLayoutRequested) {
            recyclerView.setPaddingRelative(
                recyclerView.paddingStart,
                recyclerView.paddingTop,
                recyclerView.paddingEnd,
                checkoutView.height
            )
        } else {
            checkoutView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    i: Int,
                    i1: Int,
                    i2: Int,
                    i3: Int,
                    i4: Int,
                    i5: Int,
                    i6: Int,
                    i7: Int
                ) {
                    // Removing itself on the first call makes this a one-time update; later
                    // changes to the bar's height reach the padding only through showCart.
                    view.removeOnLayoutChangeListener(this)
                    recyclerView.setPaddingRelative(
                        recyclerView.paddingStart,
                        recyclerView.paddingTop,
                        recyclerView.paddingEnd,
                        view.height
                    )
                }
            })
        }

        rootLayout = frameLayout
        setContentView(rootLayout, false)
        // Nothing has been submitted to the adapter yet, so this first call passes false to
        // showProgress.
        showLoading()
    }

    /**
     * Hides the list, checkout bar and empty view and turns off pull-to-refresh until showData or
     * showEmpty turns it back on.
     */
    override fun showError(message: String) {
        super.showError(message)
        recyclerView.visibility = View.GONE
        checkoutView.visibility = View.GONE
        emptyView.visibility = View.GONE
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.isEnabled = false
    }

    /**
     * During a pull-to-refresh, the content stays visible under the spinner. Otherwise
     * showProgress is told whether rows already exist, e.g. true when reloading a cart that shows
     * three sections.
     */
    override fun showLoading() {
        if (swipeRefreshLayout.isRefreshing) {
            showContent()
        } else {
            emptyView.visibility = View.GONE
            showProgress(recyclerAdapter.itemCount > 0)
        }
    }

    /**
     * Leaves the checkout bar's visibility as the last showCart call set it.
     */
    override fun showData() {
        showContent()
        recyclerView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.isEnabled = swipeEnabled
    }

    /**
     * imageFile may still be null here, in which case no image is passed.
     */
    override fun showEmpty() {
        showContent()
        emptyView.showState(
            imageFile,
            null,
            localized("You have no items in your shopping cart"),
            localized("Start Shopping"),
            startShoppingAction
        )
        emptyView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        checkoutView.visibility = View.GONE
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.isEnabled = swipeEnabled
    }

    override fun showNetworkError() {
        super.showNetworkError()
        emptyView.visibility = View.GONE
        recyclerView.visibility = View.GONE
        checkoutView.visibility = View.GONE
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.isEnabled = false
    }

    /**
     * Builds the sections in this order: one CartItem per item, an EmptySection only when there
     * are two or more items, a Promo carrying the coupon code (null without a total), and
     * TotalPrice only when a total exists. Two items with a total give five sections; one item
     * without a total gives two.
     */
    @SuppressLint("SetTextI18n")
    fun showCart(cart: Cart) {
        val items: MutableList<CheckoutSection> = arrayListOf();
        items.addAll(cart.items.map { CheckoutSection.CartItem(it) })
        if (items.size > 1) {
            items.add(CheckoutSection.EmptySection)
        }
        items.add(CheckoutSection.Promo(cart.total?.couponCode))
        if (cart.total != null) {
            items.add(CheckoutSection.TotalPrice(cart.total))
        }

        recyclerAdapter.submitList(
            items
        )
        if (cart.items.size > lastItemCount) {
            // post defers the 100-pixel scroll until after this call returns.
            recyclerView.post { recyclerView.smoothScrollBy(0, 100) }
        }
        lastItemCount = cart.items.size
        // The bar shows only when checkout is allowed and at least one item exists.
        checkoutView.visibility = if (cart.canCheckout && cart.items.isNotEmpty()) View.VISIBLE else View.GONE
        // The label counts units, not lines: quantities 2 and 3 produce "Checkout (5)".
        var totalItemCount = 0L
        for (item in cart.items) {
            totalItemCount += item.quantity
        }
        checkoutView.checkoutButton
            .text = localized("Checkout") + " (" + totalItemCount + ")"
        // Bottom padding depends on canCheckout alone. It uses the bar's last measured height,
        // which stays 0 before its first layout.
        if (cart.canCheckout) {
            recyclerView.setPaddingRelative(
                recyclerView.paddingStart,
                recyclerView.paddingTop,
                recyclerView.paddingEnd,
                checkoutView.height
            )
        } else {
            recyclerView.setPaddingRelative(
                recyclerView.paddingStart,
                recyclerView.paddingTop,
                recyclerView.paddingEnd,
                0
            )
        }
    }

    /**
     * An inner class, so the button can reach the outer view's onDecrementAction; showCart sets
     * the button's text.
     */
    inner class CheckoutView : CardLayout(context) {
        var checkoutButton: AnimatedButton.PrimaryButton

        init {
            // A clickable card consumes touches on its own area, so they do not reach the list
            // rows behind it.
            isClickable = true
            checkoutButton = AnimatedButton.PrimaryButton(context).apply {
                setOnClickListener { onDecrementAction() }
            }
            addView(checkoutButton, LinearParams.matchWidthWrapHeight())
        }
    }

    companion object {
        const val CHECKOUT_TYPE = 0
    }
}
