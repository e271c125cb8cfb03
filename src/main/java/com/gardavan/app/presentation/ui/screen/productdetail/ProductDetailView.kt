/*
 * Builds a product detail screen entirely in code and turns user actions into calls on the lambdas
 * it is constructed with. The init block replaces the base action bar with a back bar carrying a
 * cart tab. It then stacks a frame of three layers: a scrolling column (image pager, SkuInfoView,
 * related-products strip), an add-to-cart bar pinned to the bottom, and a centred message that
 * hides itself. The screen pushes data in through bindProduct, bindRelatedProducts and the small
 * setters, and bindProduct wires the option row and tier-price listener for each product. The
 * companion's onSkuChanged and showMessage share selectedTier and the message handler, so repeated
 * tier changes replace rather than stack.
 */
package com.gardavan.app.presentation.ui.screen.productdetail

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.appcompat.widget.localized

import ui.animation.PulseAnimator
import com.gardavan.app.presentation.ui.screen.productdetail.sub.GardavanThumbnailViewPager
import com.gardavan.app.presentation.view.GardavanQuantitySelectorView
import com.gardavan.app.presentation.view.Typography
import drawable.BackgroundBuilder
import zoom.ErrorIndicator
import layout.FrameParams
import layout.LinearParams
import app.checkout2.AppPrices
import app.checkout2.ListingProduct
import app.checkout2.ProductsList
import app.checkout2.ProductDetail
import app.checkout2.ProductDetail.TierPrice
import section.ProductSections.RelatedProductsView
import style.ColorPalette
import style.DimensionResolver
import app.ext.applyBackgroundColor
import app.ext.applyTextColor
import app.ext.applyTypography
import app.ext.dpToPx
import app.ext.formatThreeDecimals
import app.ext.setMargins
import app.ext.setMarginsEdges
import app.ext.setSingleLineEllipsis
import app.labels.ResourceLookup
import app.language.LanguageManager
import app.ui.navigator.ActionBarView.BackActionBar
import app.ui.navigator.ScreenLayout.StateLayout
import app.checkout2.ProductDetail.CartItemParams.ItemOption
import sheets.SkuBottomSheet
import app.ui.navigator.CaptionTextView
import app.ui.navigator.ExpandableTabView
import app.ui.navigator.PressableCard

/**
 * Gives code in this package read access to the selector's counter through a function call.
 */
internal fun GardavanQuantitySelectorView.getCounter() = counter

@SuppressLint("ViewConstructor")
class ProductDetailView(
    context: Context,
    val container: ViewGroup,
    title: String,
    shouldShowCartTab: Boolean,
    val currencyManager: ResourceLookup,
    val localizationManager: LanguageManager,
    val quantity: String,
    val onQuantityEntered: (String) -> Unit,
    val onAddToCartClick: () -> Unit,
    val onSkuSelected: (ItemOption) -> Unit,
    val onQuantityChanged: (inputQuantity: Long) -> Unit,
    override val retryAction: () -> Unit,
    val selectedSkuSupplier: () -> ItemOption?,
    val onWishlistClick: () -> Unit,
    val onSkuSelectorClick: () -> Unit,
    val onSkuChangeListener: (ListingProduct) -> Unit,
    val onImageClick: (String) -> Unit,
) : StateLayout(
    context,
    localizationManager,
    true
) {
    /**
     * Held for the screen to assign; nothing in this class reads or writes it after construction.
     */
    var skuBottomSheet: SkuBottomSheet? = null
    /**
     * Last tier that onSkuChanged applied; it compares each new match against this to skip
     * repeats, so prices and messages change only when the tier itself changes.
     */
    var selectedTier: TierPrice? = null
    /**
     * Handler and runnable of the pending auto-hide for messageView; showMessage cancels the old
     * pair before making a new one.
     */
    var messageHandler: Handler? = null
    var hideMessageRunnable: Runnable? = null
    /**
     * Starts true, so showLoading passes false to showProgress until someone sets this to false.
     */
    var isDataLoaded: Boolean = true
    /**
     * The cart tab made in init; setCartCount and setCartStatus act on it after construction.
     */
    var cartBadge: ExpandableTabView
    val thumbnailPager: GardavanThumbnailViewPager
    val skuInfoView: SkuInfoView
    val relatedProductsView: RelatedProductsView
    val addToCartView: AddToCartView
    val messageView: CaptionTextView
    /**
     * A no-op until the secondary constructor stores the real handler. bindProduct reads it when
     * the share card is clicked, so the value current at click time is used.
     */
    var shareClickHandler: (String) -> Unit = {}

    /**
     * The screen's names for the callbacks: the cart icon opens the cart (goToCartListener), the
     * add button hands the quantity to quantitySelectedListener, "See All" of the related strip
     * opens the related list, and share gets the product's sharing url.
     */
    constructor(
        context: Context,
        parent: ViewGroup,
        title: String,
        isCartEmpty: Boolean,
        resourceLookup: ResourceLookup,
        localeManager: LanguageManager,
        quantity: String,
        wishlistClickHandler: () -> Unit,
        skuValueListener: (ItemOption) -> Unit,
        quantitySelectedListener: (Long) -> Unit,
        errorListener: () -> Unit,
        buy: () -> ItemOption?,
        goToCartListener: () -> Unit,
        goToRecentProductsListener: () -> Unit,
        loadRelatedProduct: (ListingProduct) -> Unit,
        bindSkuClick: (String) -> Unit,
        shareClickHandler: (String) -> Unit
    ) : this(
        context, parent, title, isCartEmpty, resourceLookup, localeManager, quantity, {}, goToCartListener,
        skuValueListener, quantitySelectedListener, errorListener, buy, wishlistClickHandler,
        goToRecentProductsListener, loadRelatedProduct, bindSkuClick
    ) {
        // Runs after the primary constructor and its init, so the handler is in place before any
        // bindProduct call can attach the share click. Through this constructor, onQuantityEntered
        // is an empty lambda, and the remaining listeners land in the primary slots in the order
        // they are passed.
        this.shareClickHandler = shareClickHandler
    }

    /**
     * Builds the whole view tree once. Every child is created and added before setContentView
     * hands over the root frame, and each val field is assigned here.
     */
    init {
        val actionBarView = BackActionBar(getContext(), localizationManager, null)
        actionBarView.setTitle(title)
        // Empties the start area of the new action bar before the cart tab is added to its end
        // area.
        actionBarView.startLayout.removeAllViews()
        // The tab receives the negation of shouldShowCartTab; through the secondary constructor
        // that is the negation of isCartEmpty.
        val tabView = ExpandableTabView(actionBarView.context, shouldShowCartTab.not())
        tabView.setColor(ColorPalette.gray1)
        tabView.setIcon("cartIcon")
        // The cart icon in the action bar calls onAddToCartClick, which opens the cart; the add
        // button adds through QuantitySelectorCallback.
        actionBarView.addEndView(
            tabView,
            0.0,
            DimensionResolver.getDp("Navigator.GardavanTabBarView.ExpandableTabView.badgeSize", 14)
        ) { onAddToCartClick.invoke() }
        cartBadge = tabView
        // Swaps out the action bar the base layout made and puts the back bar at index 0, so it
        // sits above the content that setContentView adds.
        removeView(actionBar)
        actionBar = actionBarView
        addView(actionBarView, 0, LinearParams.matchWidthWrapHeight())

        // The root is a FrameLayout, so its children overlap. The scroll view fills it, the bottom
        // bar and the message float above it, and children added later draw on top.
        val rootLayout: ViewGroup = FrameLayout(context)
        val scrollView = ScrollView(context)
        scrollView.isVerticalScrollBarEnabled = false
        val contentLayout = LinearLayout(context)
        contentLayout.orientation = LinearLayout.VERTICAL
        contentLayout.clipChildren = false
        val addToCartHeight = DimensionResolver.getDp("ProductDetailView.addToCartHeight", 50)
        // Leaves room below the content for the bottom add-to-cart bar
        contentLayout.setPadding(0, 0, 0, dpToPx(20) * 3 + addToCartHeight)

        val pager = GardavanThumbnailViewPager(getContext(), container, localizationManager)
        pager.setOnImageClickListener(onImageClick)
        thumbnailPager = pager
        // The pager is the first item in the column, with the SKU block below it and the related
        // strip last.
        contentLayout.addView(thumbnailPager, LinearParams.matchWidthWrapHeight())

        skuInfoView = SkuInfoView(context)
        val skuInfoParams = FrameParams.matchWidthWrapHeight()
        skuInfoParams.setMarginsEdges( 0, dpToPx(20) / 2, 0, 0)
        contentLayout.addView(skuInfoView, skuInfoParams)

        val productsView = RelatedProductsView(
            getContext(),
            localizationManager,
            currencyManager,
            onSkuSelectorClick,
            onSkuChangeListener
        )
        // Hidden until bindRelatedProducts gets a non-null list.
        productsView.visibility = View.GONE
        relatedProductsView = productsView
        val productsParams = LinearParams.matchWidthWrapHeight()
        productsParams.setMarginsEdges( 0, dpToPx(20), 0, 0)
        contentLayout.addView(relatedProductsView, productsParams)

        scrollView.addView(contentLayout, FrameParams.matchWidthWrapHeight())
        rootLayout.addView(scrollView, FrameParams.matchParent())

        val bottomBar = FrameLayout(context)
        bottomBar.clipChildren = false
        bottomBar.clipToPadding = false
        // White fill, so content scrolling beneath the bar is hidden rather than showing through.
        bottomBar.applyBackgroundColor(ColorPalette.white)
        val bottomBarPadding = dpToPx(20)
        bottomBar.setPadding(bottomBarPadding, bottomBarPadding, bottomBarPadding, bottomBarPadding)
        addToCartView = AddToCartView()
        bottomBar.addView(addToCartView, FrameParams.matchWidthWrapHeight())
        val bottomBarParams = FrameParams.matchWidthWrapHeight()
        // Bottom gravity pins the bar over the lower edge of the scroll view instead of stacking
        // it after.
        bottomBarParams.gravity = Gravity.BOTTOM
        rootLayout.addView(bottomBar, bottomBarParams)

        val messageTextView = CaptionTextView(getContext())
        val messageBackground = BackgroundBuilder(messageTextView.context)
        messageBackground.cornerRadius = DimensionResolver.getDp("General.cornerRadius", 9)
        messageBackground.fillColor = ColorPalette.gray5
        messageTextView.background = messageBackground.build()
        // Sets the alpha of the background drawable only (150 of 255), so the text keeps full
        // opacity.
        messageTextView.background.alpha = 150
        // Starts hidden; only showMessage makes it visible, and its posted runnable hides it
        // again.
        messageTextView.visibility = View.GONE
        val messagePadding = dpToPx(20)
        messageTextView.setPadding(messagePadding, messagePadding, messagePadding, messagePadding)
        messageTextView.applyTypography(Typography.M14)
        messageView = messageTextView
        val messageParams = FrameParams.wrapContent()
        // Centred over the whole frame and added last, so it draws above both the content and the
        // bottom bar.
        messageParams.gravity = Gravity.CENTER
        rootLayout.addView(messageView, messageParams)

        setContentView(rootLayout, false)
    }

    /**
     * Filled red heart when in the wishlist, outlined gray heart otherwise; the icon is changed in
     * place on the existing card.
     */
    private fun setWishListIconState(show: Boolean) {
        if (show) {
            skuInfoView.wishListIcon.setIcon("heartFill")
            skuInfoView.wishListIcon.setColor(ColorPalette.red)
        } else {
            skuInfoView.wishListIcon.setIcon("heart")
            skuInfoView.wishListIcon.setColor(ColorPalette.gray3)
        }
    }

    override fun showLoading() {
        // Shows the progress state only while isDataLoaded is false. With the default true this
        // calls showProgress(false).
        showProgress(!isDataLoaded)
    }

    /**
     * Shows a message for 2 seconds. Each call restarts the timer, so a second message 1.5 seconds
     * after the first stays up a full 2 seconds from its own call.
     */
    fun showMessage(message: String) {
        messageView.text = message
        messageView.visibility = View.VISIBLE

        // Cancels the previous hide on the previous handler before both are replaced. Without
        // this, an older runnable could hide a newer message early.
        hideMessageRunnable?.let { messageHandler?.removeCallbacks(it) }
        messageHandler = Handler(Looper.getMainLooper())

        hideMessageRunnable = Runnable {
            messageView.visibility = View.GONE
        }
        // The runnable was assigned just above, so the non-null assertion holds.
        messageHandler?.postDelayed(hideMessageRunnable!!, 2000L)
    }

    fun setInWishlist(inWishlist: Boolean) {
        setWishListIconState(inWishlist)
    }

    // The names the screen calls these parts by.
    val thumbnailViewPager get() = thumbnailPager
    /**
     * Exposes the same lambda given as onQuantityChanged, the quantitySelectedListener of the
     * secondary constructor.
     */
    val quantitySelectedListener get() = onQuantityChanged
    /**
     * Returns this view itself.
     */
    val productDetailScSc get() = this
    fun setWishlistStatus(inWishlist: Boolean) = setInWishlist(inWishlist)
    /**
     * Parses the text with toInt, so a non-numeric count such as "" or "3+" throws
     * NumberFormatException.
     */
    fun setCartCount(count: String) = cartBadge.setBadgeText(count.toInt())
    fun setCartStatus(active: Boolean) = ExpandableTabView.updateVisibility(cartBadge, active)

    /**
     * The strip shows once the view model has found related products; the screen fills its
     * container.
     */
    fun bindRelatedProducts(products: ProductsList?) {
        // Any non-null list shows the strip, an empty one included; only null hides it.
        relatedProductsView.visibility = if (products != null) View.VISIBLE else View.GONE
    }

    /**
     * Shows a loaded product: title, unit, prices, images, description, stock, the entry quantity,
     * the wishlist state, and the option row when the product has an option to pick.
     */
    fun bindProduct(product: ProductDetail) {
        // The load leaves the screen at Loading, so the content shows once the product is here.
        showContent()
        // Fills the fields in order. The base price is set first, so a selected option later in
        // this method can override it through bindSku.
        skuInfoView.titleTextView.text = product.name
        // Falls back to an empty subtitle when the product has no unit, clearing any earlier text.
        skuInfoView.subtitleView.text = product.unit ?: ""
        skuInfoView.setPrice(product.price)
        thumbnailPager.setImages(product.images.map { it.url })
        // Renders the description as compact HTML; a null description becomes empty text.
        skuInfoView.descriptionView.text = Html.fromHtml(product.description ?: "", Html.FROM_HTML_MODE_COMPACT)
        // Sets button text, enabled state and selector visibility from isSalable, before any
        // option's own stock is applied below.
        addToCartView.setStock(product.isSalable)
        // Applies the entry quantity only when it parses to a number above 1. For "3" the selector
        // shows 3; for "1", "0" or "abc" it keeps its own count.
        quantity.toLongOrNull()?.let { if (it > 1) addToCartView.quantitySelectorView.setCount(it) }
        setInWishlist(product.wishlistItemId != null)
        // Each bind replaces the click listeners, so they always act on the most recently bound
        // product.
        skuInfoView.shareContainer.setOnClickListener { shareClickHandler(product.sharingUrl) }
        skuInfoView.wishListContainer.setOnClickListener { onWishlistClick() }
        // With tier prices, each quantity step shows the tier price it reaches.
        if (!product.tierPrices.isNullOrEmpty()) {
            // Set only when the product has tier prices. Without them no listener is attached
            // here, and one left by an earlier bind stays in place.
            addToCartView.quantitySelectorView.setOnChangeListener(ProductQuantityListener(this, product, addToCartView))
        }
        // Without cart item params the method stops here. The option row keeps its current
        // visibility, which is GONE as built.
        val params = product.cartItemParams ?: return
        val selector = skuInfoView.skuSelectorView
        selector.visibility = View.VISIBLE
        selector.setOnClickListener(SkuInfoClickListener(this, selector, product, skuInfoView))
        // Asks the screen for an option already chosen. If there is one, bindSku applies its
        // label, price, images or stock; otherwise the row shows just the option name.
        val selected = selectedSkuSupplier()
        if (selected != null) skuInfoView.bindSku(params.itemOptionName, product.price, selected)
        else selector.setText(params.itemOptionName)
    }

    companion object {
        /**
         * Applies the price tier for a quantity change and announces it. A tier equal to
         * selectedTier does nothing, so only changes show a message. Moving from tier A to no tier
         * with quantity 5 restores the base prices and shows "You need at least 5 items to get
         * discount".
         */
        fun onSkuChanged(
            view: ProductDetailView,
            tierMatch: TierPrice?,
            quantity: Int,
            prices: AppPrices
        ) {
            // Compared with ==, so equality is decided by the tier type's equals.
            if (tierMatch == view.selectedTier) {
                return
            }
            view.selectedTier = tierMatch
            if (tierMatch == null) {
                // Without a tier, setPrice restores both price lines from the product's own
                // prices, including the struck-through regular price when hasDiscount is true.
                view.skuInfoView.setPrice(prices)
                view.showMessage("${localized("You need at least")} $quantity ${localized("items to get discount")}")
                return
            }
            // With a tier, the regular price line is hidden and the final price becomes the
            // currency label, a space and the tier price through formatThreeDecimals.
            view.skuInfoView.regularPriceTextView.visibility =
                View.GONE
            view.skuInfoView.finalPriceTextView.text =
                "${view.currencyManager.getLabel()} ${
                    (
                        tierMatch.price
                    ).formatThreeDecimals()
                }"
            view.showMessage("${localized("You Have Got")} ${tierMatch.percent}% ${localized("Discount")}")
        }

    }

    /**
     * The option row: a rounded gray outline around a single-line label with an arrow at the end.
     * bindProduct shows it and sets its click listener when the product has cart item params.
     */
    inner class SkuSelectorView : FrameLayout(this@ProductDetailView.context) {
        val skuTextView: CaptionTextView

        init {
            val backgroundBuilder = BackgroundBuilder(getContext())
            backgroundBuilder.cornerRadius = DimensionResolver.getDp("General.cornerRadius", 9)
            val secondaryColor = ColorPalette.gray3
            backgroundBuilder.strokeColor = secondaryColor
            val strokeWidth = dpToPx(1)
            backgroundBuilder.state.strokeWidth = strokeWidth
            background = backgroundBuilder.build()
            setPaddingRelative(
                dpToPx(20) / 2,
                0,
                dpToPx(20) / 2,
                0
            )

            val textView = CaptionTextView(getContext())
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.textAlignment = TEXT_ALIGNMENT_VIEW_START
            textView.applyTextColor(secondaryColor)
            textView.setSingleLineEllipsis()
            skuTextView = textView
            val textParams = FrameParams.matchWidthWrapHeight()
            textParams.gravity = Gravity.CENTER_VERTICAL
            // The 12dp end margin keeps the label clear of the 12dp arrow, which shares the same
            // frame at the end edge.
            textParams.setMarginsEdges( 0, 0, dpToPx(12), 0)
            addView(skuTextView, textParams)

            val arrowView = ErrorIndicator(getContext())
            if (localizationManager.isRtl()) {
                // In right-to-left layouts the arrow is turned 180 degrees, so it still points
                // toward the end side.
                arrowView.rotation = 180f
            }
            arrowView.setIcon("arrowRight")
            arrowView.setColor(secondaryColor)
            val arrowSize = dpToPx(12)
            val arrowParams = FrameParams(arrowSize, arrowSize)
            arrowParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            addView(arrowView, arrowParams)
        }

        fun setText(text: String) {
            skuTextView.text = text
        }
    }

    /**
     * The bottom bar: an editable quantity selector beside the add button inside one rounded
     * outline. setStock switches it between the purchasable and out-of-stock states.
     */
    inner class AddToCartView : LinearLayout(this@ProductDetailView.context) {
        val productDetailView get() = this@ProductDetailView
        /**
         * Runs the shrink and grow animation when the add button is pressed and released.
         */
        val pressHelper = PulseAnimator(this)
        val quantitySelectorView: GardavanQuantitySelectorView
        val addButton: AddToCartButton

        init {
            isClickable = true
            orientation = HORIZONTAL
            val backgroundBuilder = BackgroundBuilder(getContext())
            backgroundBuilder.cornerRadius = DimensionResolver.getDp("General.cornerRadius", 9)
            backgroundBuilder.strokeColor = ColorPalette.gray5
            val strokeWidth = dpToPx(1)
            backgroundBuilder.state.strokeWidth = strokeWidth
            background = backgroundBuilder.build()
            clipChildren = false
            clipToPadding = false
            minimumHeight = DimensionResolver.getDp("ProductDetailView.addToCartHeight", 50)

            val selectorView = GardavanQuantitySelectorView(getContext(), editable = true)
            gravity = Gravity.CENTER_VERTICAL
            // When entry on the selector is done, its counter is passed to onQuantityEntered as a
            // string. Through the secondary constructor that lambda is empty.
            selectorView.setOnDoneListener { onQuantityEntered(selectorView.counter.toString()) }
            quantitySelectorView = selectorView
            addView(quantitySelectorView, LinearParams(2f, -1, -1))
            addButton = AddToCartButton()
            addView(addButton, LinearParams(1f, -1, -1))
        }

        /**
         * Enabling or disabling the bar also flips the add button and shows or removes the
         * quantity selector, so an out-of-stock bar shows only the button.
         */
        override fun setEnabled(enabled: Boolean) {
            addButton.isEnabled = enabled
            quantitySelectorView.visibility = if (enabled) View.VISIBLE else View.GONE
            super.setEnabled(enabled)
        }

        /**
         * The add button. Its enabled state decides its background and text colour, and while
         * enabled its presses drive the bar's pulse animation.
         */
        inner class AddToCartButton : CaptionTextView(this@AddToCartView.context) {
            init {
                // Setting isEnabled here goes through the overridden setEnabled below, so the
                // button gets its tinted background as soon as it is built.
                isEnabled = true
                gravity = Gravity.CENTER_VERTICAL
                textAlignment = TEXT_ALIGNMENT_CENTER
                text = localized("Add To Cart")
                clipToOutline = true
                val padding = dpToPx(1)
                setPadding(padding, padding, padding, padding)
                this.applyTypography(Typography.B16)
                // Each click builds a new QuantitySelectorCallback around the bar and invokes it.
                setOnClickListener { QuantitySelectorCallback(this@AddToCartView).invoke() }
            }

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouchEvent(event: MotionEvent?): Boolean {
                // While disabled, no animation starts and the event goes straight to the default
                // handling.
                if (!isEnabled) return super.onTouchEvent(event)

                when (event?.action) {
                    // Shrinks on press and grows back on release or cancel, so an interrupted
                    // gesture also restores the size.
                    MotionEvent.ACTION_DOWN -> pressHelper.startShrink()
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> pressHelper.startGrow()
                }

                // Returns the default result, so clicks still reach the click listener set in
                // init.
                return super.onTouchEvent(event)
            }

            /**
             * Chooses the look before calling super: a tinted fill with white text when enabled, a
             * gray fill with gray text when disabled.
             */
            override fun setEnabled(enabled: Boolean) {
                when (enabled) {
                    true -> {
                        val tint = ColorPalette.tint
                        // Only the corners on the outer edge of the bar are rounded
                        val buttonBackground: Drawable = when {
                            // The corner radii are mirrored between right-to-left and
                            // left-to-right layouts, so the rounded corners stay on the same side
                            // of the bar in both directions.
                            localizationManager.isRtl() -> {
                                val builder = BackgroundBuilder(getContext())
                                builder.fillColor = tint
                                builder.setCornerRadii(
                                    DimensionResolver.getDp("General.cornerRadius", 9),
                                    0,
                                    0,
                                    DimensionResolver.getDp("General.cornerRadius", 9)
                                )
                                builder.build()
                            }

                            else -> {
                                val builder = BackgroundBuilder(getContext())
                                builder.fillColor = tint
                                builder.setCornerRadii(
                                    0,
                                    DimensionResolver.getDp("General.cornerRadius", 9),
                                    DimensionResolver.getDp("General.cornerRadius", 9),
                                    0
                                )
                                builder.build()
                            }
                        }
                        background = buttonBackground
                        this.applyTextColor(ColorPalette.white)
                    }

                    false -> {
                        // The disabled state rounds all four corners with the shared corner
                        // radius.
                        val builder = BackgroundBuilder(getContext())
                        builder.fillColor = ColorPalette.gray5
                        builder.cornerRadius = DimensionResolver.getDp("General.cornerRadius", 9)
                        background = builder.build()
                        this.applyTextColor(ColorPalette.gray3)
                    }
                }
                super.setEnabled(enabled)
            }
        }

        /**
         * Sets the label first, then the enabled states. The final isEnabled call on the bar
         * removes or restores the quantity selector through the override above.
         */
        fun setStock(inStock: Boolean) {
            when (inStock) {
                true -> {
                    addButton.text = localized("Add To Cart")
                    addButton.isEnabled = true
                    quantitySelectorView.isEnabled = true
                    isEnabled = true
                }

                false -> {
                    addButton.text = localized("Out of Stock")
                    addButton.isEnabled = false
                    quantitySelectorView.isEnabled = false
                    isEnabled = false
                }
            }
        }
    }

    /**
     * The product information block. It holds the title and unit, a price row, the share, wishlist
     * and option buttons, and the description. The outer view and the companion write to its
     * fields directly.
     */
    inner class SkuInfoView(context: Context) : LinearLayout(context) {
        val titleTextView: CaptionTextView
        val subtitleView: CaptionTextView
        val finalPriceTextView: CaptionTextView
        val regularPriceTextView: CaptionTextView
        val shareContainer: PressableCard
        val wishListIcon: ErrorIndicator
        val wishListContainer: PressableCard
        val skuSelectorView: SkuSelectorView
        val firstDivider: View
        val descriptionLabel: CaptionTextView
        val descriptionView: CaptionTextView
        val secondDivider: View

        init {
            val contentLayout = LinearLayout(context)
            contentLayout.orientation = VERTICAL
            contentLayout.clipChildren = false

            val titleView = CaptionTextView(getContext())
            val boldTypography = Typography.B16
            titleView.applyTypography(boldTypography)
            val primaryColor = ColorPalette.gray1
            titleView.applyTextColor(primaryColor)
            titleView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            titleTextView = titleView
            val titleParams = LinearParams.matchWidthWrapHeight()
            titleParams.setMarginsEdges(
                DimensionResolver.DimensionDefaults.baseDp(),
                0,
                DimensionResolver.DimensionDefaults.baseDp(),
                DimensionResolver.DimensionDefaults.baseDp() / 2
            )
            contentLayout.addView(titleTextView, titleParams)

            val subtitleTextView = CaptionTextView(getContext())
            subtitleTextView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            subtitleTextView.applyTypography(Typography.R16)
            val secondaryColor = ColorPalette.gray3
            subtitleTextView.applyTextColor(secondaryColor)
            subtitleView = subtitleTextView
            val subtitleParams = LinearParams.matchWidthWrapHeight()
            subtitleParams.setMarginsEdges( DimensionResolver.DimensionDefaults.baseDp(), 0, DimensionResolver.DimensionDefaults.baseDp(), 0)
            contentLayout.addView(subtitleView, subtitleParams)

            val priceRow: ViewGroup = LinearLayout(context)
            val finalPriceView = CaptionTextView(getContext())
            finalPriceView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            finalPriceView.applyTypography(Typography.B14)
            finalPriceView.applyTextColor(primaryColor)
            finalPriceTextView = finalPriceView
            priceRow.addView(finalPriceTextView, LinearParams.wrapContent())

            val regularPriceView = CaptionTextView(getContext())
            regularPriceView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            // Adds the strike-through flag to the existing paint flags, so the regular price is
            // always drawn crossed out.
            regularPriceView.paintFlags = regularPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            regularPriceView.applyTypography(Typography.R12)
            regularPriceView.applyTextColor(ColorPalette.gray4)
            regularPriceTextView = regularPriceView
            val regularPriceParams = LinearParams.wrapContent()
            regularPriceParams.setMarginsEdges( DimensionResolver.DimensionDefaults.baseDp(), 0, DimensionResolver.DimensionDefaults.baseDp(), 0)
            priceRow.addView(regularPriceTextView, regularPriceParams)
            val priceRowParams = LinearParams.matchWidthWrapHeight()
            priceRowParams.setMarginsEdges(
                DimensionResolver.DimensionDefaults.baseDp(),
                DimensionResolver.DimensionDefaults.baseDp(),
                DimensionResolver.DimensionDefaults.baseDp(),
                0
            )
            contentLayout.addView(priceRow, priceRowParams)

            val actionsRow = LinearLayout(context)
            actionsRow.orientation = HORIZONTAL
            actionsRow.clipChildren = false
            actionsRow.clipToPadding = false

            // Share Product button
            val shareCard = PressableCard(context)
            shareCard.radius = DimensionResolver.getDp("General.cornerRadius", 9).toFloat()
            val shareIcon = ErrorIndicator(getContext())
            shareIcon.clipToOutline = true
            shareIcon.setIcon("share")
            shareIcon.setColor(secondaryColor)
            val shareIconParams = FrameParams.matchParent()
            shareIconParams.setMargins(dpToPx(14))
            shareCard.addView(shareIcon, shareIconParams)
            shareContainer = shareCard
            // The wishlist card below reads the same size key, so both buttons are the same size.
            val shareSize = DimensionResolver.getDp("ProductDetailView.shareButton", 50)
            actionsRow.addView(shareContainer, LinearParams(shareSize, shareSize))

            // WishList button
            val wishListCard = PressableCard(context)
            wishListCard.radius = DimensionResolver.getDp("General.cornerRadius", 9).toFloat()
            val heartIcon = ErrorIndicator(getContext())
            heartIcon.setIcon("heart")
            heartIcon.setColor(secondaryColor)
            wishListIcon = heartIcon
            val wishListIconParams = FrameParams.matchParent()
            wishListIconParams.setMargins(dpToPx(14))
            wishListCard.addView(wishListIcon, wishListIconParams)
            wishListContainer = wishListCard
            val wishListSize = DimensionResolver.getDp("ProductDetailView.shareButton", 50)
            val wishListParams = LinearParams(wishListSize, wishListSize)
            wishListParams.setMarginsEdges( DimensionResolver.DimensionDefaults.baseDp(), 0, DimensionResolver.DimensionDefaults.baseDp(), 0)
            actionsRow.addView(wishListContainer, wishListParams)

            val selectorView = SkuSelectorView()
            selectorView.visibility = View.GONE
            skuSelectorView = selectorView
            // The option row takes its share of the remaining width beside the two fixed-size
            // cards and fills the row's height.
            actionsRow.addView(skuSelectorView, LinearParams(1f, 0, ViewGroup.LayoutParams.MATCH_PARENT))
            val actionsRowParams = LinearParams.matchWidthWrapHeight()
            actionsRowParams.setMargins(DimensionResolver.DimensionDefaults.baseDp())
            contentLayout.addView(actionsRow, actionsRowParams)

            val dividerColor = ColorPalette.gray5
            val firstDividerView = View(getContext())
            // Both dividers start hidden, and nothing in this class shows them.
            firstDividerView.visibility = View.GONE
            firstDividerView.applyBackgroundColor(dividerColor)
            firstDivider = firstDividerView
            val firstDividerParams = LinearParams.divider()
            firstDividerParams.setMarginsEdges( DimensionResolver.DimensionDefaults.baseDp(), 0, 0, 0)
            contentLayout.addView(firstDivider, firstDividerParams)

            val descriptionLabelView = CaptionTextView(getContext())
            descriptionLabelView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            descriptionLabelView.text = localized("Description")
            descriptionLabelView.setSingleLine()
            descriptionLabelView.applyTypography(boldTypography)
            descriptionLabelView.applyTextColor(primaryColor)
            descriptionLabel = descriptionLabelView
            val descriptionLabelParams = LinearParams.matchWidthWrapHeight()
            descriptionLabelParams.setMarginsEdges(
                DimensionResolver.DimensionDefaults.baseDp(),
                DimensionResolver.DimensionDefaults.baseDp(),
                DimensionResolver.DimensionDefaults.baseDp(),
                0
            )
            contentLayout.addView(descriptionLabel, descriptionLabelParams)

            descriptionView = CaptionTextView(getContext())
            val descriptionParams = LinearParams.matchWidthWrapHeight()
            descriptionParams.setMarginsEdges(
                DimensionResolver.DimensionDefaults.baseDp(),
                DimensionResolver.DimensionDefaults.baseDp(),
                DimensionResolver.DimensionDefaults.baseDp(),
                0
            )
            contentLayout.addView(descriptionView, descriptionParams)

            val secondDividerView = View(getContext())
            secondDividerView.visibility = View.GONE
            secondDividerView.applyBackgroundColor(dividerColor)
            secondDivider = secondDividerView
            val secondDividerParams = LinearParams.divider()
            secondDividerParams.setMarginsEdges( DimensionResolver.DimensionDefaults.baseDp(), 0, 0, 0)
            contentLayout.addView(secondDivider, secondDividerParams)

            addView(contentLayout, FrameParams.matchWidthWrapHeight())
        }

        @SuppressLint("SetTextI18n")
        fun bindSku(title: String, appPrices: AppPrices, skuValue: ItemOption) {
            onSkuSelected.invoke(skuValue)
            skuSelectorView.setText(title + ": " + skuValue.label)
            // A configurable option replaces the shown prices when it has its own, and always
            // replaces the images and the stock state.
            if (skuValue is ItemOption.ConfigurableOption) {
                skuValue.prices?.let(::setPrice)
                thumbnailPager.setImages(skuValue.images)
                addToCartView.setStock(skuValue.inStock)
            } else if (skuValue is ItemOption.CustomOption) {
                regularPriceTextView.visibility =
                    if (appPrices.hasDiscount) View.VISIBLE else View.GONE
                // When regularPrice is null, the regular price line keeps its earlier text, and
                // hasDiscount alone decides whether it shows.
                appPrices.regularPrice?.let {
                    regularPriceTextView.text =
                        "${currencyManager.getLabel()} ${(it.toDouble() + skuValue.extra).formatThreeDecimals()}"
                }
                skuInfoView.finalPriceTextView.text =
                    "${currencyManager.getLabel()} ${(appPrices.finalPrice + skuValue.extra).formatThreeDecimals()}"
            }
        }

        @SuppressLint("SetTextI18n")
        fun setPrice(appPrices: AppPrices) {
            regularPriceTextView.visibility = if (appPrices.hasDiscount) View.VISIBLE else View.GONE
            appPrices.regularPrice?.let {
                regularPriceTextView.text = "${currencyManager.getLabel()} ${(it.toDouble()).formatThreeDecimals()}"
            }
            finalPriceTextView.text = "${currencyManager.getLabel()} ${(appPrices.finalPrice).formatThreeDecimals()}"
        }
    }
}
