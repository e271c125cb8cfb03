/*
 * Builds card-shaped product cells for product lists, the cart, a cart preview and an add-to-cart
 * panel, each assembled entirely in code. Most cells place their children in a ConstraintLayout
 * the same way: give each view a generated id, add it, clone a ConstraintSet from the layout,
 * connect edges, then apply the set back. ProductCellView is the shared base that shrinks the card
 * on press and grows it on release. CartPreviewCellView extends CardView directly and so has no
 * press animation, and PlaceholderItemView turns the animation off by clearing the animator.
 * Binding methods copy entity fields into the views and wire callbacks. Quantity and favorite
 * changes go out through listeners that answer with the value to display.
 */
package com.gardavan.app.presentation.view.cellView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.widget.localized
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import ui.animation.PulseAnimator
import com.gardavan.app.core.entity.Cart as CartEntity
import com.gardavan.app.presentation.view.GardavanQuantitySelectorView
import com.gardavan.app.presentation.view.Typography
import com.squareup.picasso.Picasso
import drawable.BackgroundBuilder
import app.ext.applyTextColor
import app.ext.setSingleLineEllipsis
import app.ext.setTwoLineEllipsis
import zoom.ErrorIndicator
import uihelpers.ImageRequester
import app.labels.ResourceLookup
import layout.AspectRatioFrameLayout
import layout.ConstraintParams
import layout.FixedHeightParams
import layout.FrameParams
import layout.LinearParams
import app.checkout2.ListingProduct
import app.checkout2.WishlistItem
import style.ColorPalette
import style.DimensionResolver
import app.support.AndroidHelpers
import app.support.Configuration2
import app.ext.applyTypography
import app.ext.formatThreeDecimals
import app.ext.setMargins as setLayoutMargin
import app.ext.setMarginsEdges as setLayoutMargins
import app.ui.navigator.AnimatedButton
import app.ui.navigator.CaptionTextView
import app.ui.navigator.OutOfStockBadge
import app.ui.navigator.PlaceholderImageView
import app.ui.navigator.PressableCard

/**
 * The lint check is suppressed because these views declare only a Context constructor, so they can
 * be created from code but not inflated from XML.
 */
@SuppressLint("ViewConstructor")
abstract class ProductCellView(context: Context) : CardView(context, null) {

    /**
     * This is nullable and mutable so that a subclass can switch the press animation off by
     * setting it to null, as PlaceholderItemView does; onTouchEvent reaches it only through safe
     * calls.
     */
    var bounceClickEffectAnimator: PulseAnimator? = PulseAnimator(this)

    // Shrinks on press, restores on release or cancel
    @SuppressLint("ClickableViewAccessibility")
    final override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event matches no branch, so only the superclass call runs. Only down, up and
        // cancel are handled: a finger that slides off the card leaves it shrunk until UP or
        // CANCEL arrives. By standard View dispatch, touches that a child consumes never reach
        // this method.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                bounceClickEffectAnimator?.startShrink()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                bounceClickEffectAnimator?.startGrow()
            }
        }
        // The superclass result is returned unchanged, so the animation does not consume the event
        // and the normal click handling and listeners still run.
        return super.onTouchEvent(event)
    }

    /**
     * A cart line with a square image on the left, then the title, a price row, an optional sku
     * line, and a bottom row holding a delete button and a quantity selector.
     * onQuantityChangeListener receives the item, the requested quantity and a callback that must
     * be invoked with the quantity to display. onDeleteClickListener receives the bound item.
     */
    class Cart(
        context: Context,
        val currencyManager: ResourceLookup,
        val onQuantityChangeListener: (CartEntity.Item, Long, (Long) -> Unit) -> Unit,
        val onDeleteClickListener: (CartEntity.Item) -> Unit
    ) : ProductCellView(context) {
        val productImage: PlaceholderImageView
        val titleView: CaptionTextView
        val priceView: CaptionTextView
        val originalPriceView: CaptionTextView
        val skuView: CaptionTextView
        val deleteButton: DeleteButton
        val quantitySelectorView: GardavanQuantitySelectorView
        val unavailableView: OutOfStockBadge

        init {
            val cornerRadius = AndroidHelpers.dpToPx(17)
            // Integer division truncates, so an odd pixel value rounds down, for example 55 / 2 =
            // 27.
            val spacing = AndroidHelpers.dpToPx(20) / 2
            val buttonSize = AndroidHelpers.dpToPx(40)
            // Clipping is turned off on the card and, below, on its content, so children may draw
            // past their parent's edges and padding instead of being cut off.
            clipToPadding = false
            clipChildren = false
            radius = cornerRadius.toFloat()

            val layout = ConstraintLayout(context)
            layout.clipToPadding = false
            layout.clipChildren = false

            // The image corners use half the card radius in pixels, again with integer division,
            // for example 45 / 2 = 22.
            productImage = PlaceholderImageView(context, (cornerRadius / 2).toFloat())
            // Ids are generated before each addView because ConstraintSet addresses children by
            // id. The price and original-price views inside priceRow need none, since the
            // LinearLayout positions them.
            productImage.id = View.generateViewId()
            // A size of 0 in a ConstraintLayout means match constraints, so the image's size comes
            // from the ratio and the edges connected in the set below.
            layout.addView(productImage, ConstraintParams(0, 0))

            titleView = CaptionTextView(context).apply {
                id = View.generateViewId()
                applyTextColor(ColorPalette.gray1)
                applyTypography(Typography.B16)
                setLineSpacing(AndroidHelpers.dpToPx(3).toFloat(), 1.0f)
                setTwoLineEllipsis()
            }
            layout.addView(titleView, ConstraintParams.Factory.createZeroWidthWrapHeight())

            // The price and the struck-through original price sit in one horizontal row, so the
            // constraint set positions them as a single view.
            val priceRow = LinearLayout(context)
            priceRow.id = View.generateViewId()
            priceRow.orientation = LinearLayout.HORIZONTAL
            priceView = CaptionTextView(context).apply {
                applyTypography(Typography.B14)
                applyTextColor(ColorPalette.gray1)
                setSingleLineEllipsis()
            }
            priceRow.addView(priceView, LinearParams.wrap())
            originalPriceView = CaptionTextView(context).apply {
                visibility = View.GONE
                // The strike-through flag is OR-ed into the existing paint flags so the flags
                // already set are kept.
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                applyTypography(Typography.R12)
                applyTextColor(ColorPalette.gray3)
            }
            val originalPriceParams = LinearParams.wrap()
            originalPriceParams.setLayoutMargins(AndroidHelpers.dpToPx(4), 0, 0, 0)
            priceRow.addView(originalPriceView, originalPriceParams)
            layout.addView(priceRow, ConstraintParams.Factory.createZeroWidthWrapHeight())

            skuView = CaptionTextView(context).apply {
                id = View.generateViewId()
                visibility = View.GONE
                applyTextColor(ColorPalette.gray4)
                applyTypography(Typography.B12)
                setSingleLineEllipsis()
            }
            layout.addView(skuView, ConstraintParams.Factory.createZeroWidthWrapHeight())

            deleteButton = DeleteButton(context).apply {
                id = View.generateViewId()
                // The 12 px-converted padding on every side shrinks the icon's drawing area inside
                // the fixed buttonSize square it is given below.
                setPadding(AndroidHelpers.dpToPx(12), AndroidHelpers.dpToPx(12), AndroidHelpers.dpToPx(12), AndroidHelpers.dpToPx(12))
            }
            layout.addView(deleteButton, ConstraintParams(buttonSize, buttonSize))

            // The selector has a minimum height of one button and a minimum width converted from
            // 130, and its outline matches the delete button's rounded, 1-pixel-converted, gray5
            // stroke.
            quantitySelectorView = GardavanQuantitySelectorView(context).apply {
                id = View.generateViewId()
                minimumHeight = buttonSize
                minimumWidth = AndroidHelpers.dpToPx(130)
                val builder = BackgroundBuilder(context)
                builder.setCornerRadius(AndroidHelpers.dpToPx(12))
                builder.state.strokeWidth = AndroidHelpers.dpToPx(1)
                builder.setStrokeColor(ColorPalette.gray5)
                background = builder.build()
            }
            // A size of 0 by 0 lets the connections below decide both dimensions: the selector
            // spans from the delete button's end to the parent's end and matches the button's top
            // and bottom.
            layout.addView(quantitySelectorView, ConstraintParams(0, 0))

            unavailableView = OutOfStockBadge(context).apply {
                id = View.generateViewId()
                visibility = View.GONE
            }
            layout.addView(unavailableView, ConstraintParams.Factory.createZeroWidthWrapHeight())

            val contentParams = FixedHeightParams(ViewGroup.LayoutParams.WRAP_CONTENT)
            // Only the top and bottom get a spacing margin, which is why the title and delete
            // button below can attach to the parent edges with no margin of their own.
            contentParams.setLayoutMargins(0, spacing, 0, spacing)
            addView(layout, contentParams)

            // The clone is taken after every addView call, so the set knows each child. applyTo
            // then replaces the children's constraints with the ones connected here.
            val set = ConstraintSet()
            set.clone(layout)
            // "W,1:1" makes the width follow the height. The height comes from the top and bottom
            // connections to the parent, each with a spacing margin, so the image is a square as
            // tall as the content minus those margins.
            set.getConstraint(productImage.id).layout.dimensionRatio = "W,1:1"
            set.connect(productImage.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, spacing)
            set.connect(productImage.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, spacing)
            set.connect(productImage.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, spacing)
            // The out-of-stock badge spans the image's width, inset by spacing on each side, and
            // its bottom lines up with the image's bottom, so it overlays the lower part of the
            // picture.
            set.connect(unavailableView.id, ConstraintSet.START, productImage.id, ConstraintSet.START, spacing)
            set.connect(unavailableView.id, ConstraintSet.END, productImage.id, ConstraintSet.END, spacing)
            set.connect(unavailableView.id, ConstraintSet.BOTTOM, productImage.id, ConstraintSet.BOTTOM)
            set.connect(titleView.id, ConstraintSet.START, productImage.id, ConstraintSet.END, spacing)
            set.connect(titleView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(titleView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, spacing)
            set.connect(priceRow.id, ConstraintSet.START, productImage.id, ConstraintSet.END, spacing)
            set.connect(priceRow.id, ConstraintSet.TOP, titleView.id, ConstraintSet.BOTTOM, AndroidHelpers.dpToPx(8))
            set.connect(priceRow.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, spacing)
            set.connect(skuView.id, ConstraintSet.START, productImage.id, ConstraintSet.END, spacing)
            // The sku line has both a top and a bottom connection and a wrap height, so
            // ConstraintLayout centers it vertically between the price row and the delete button.
            set.connect(skuView.id, ConstraintSet.TOP, priceRow.id, ConstraintSet.BOTTOM)
            set.connect(skuView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, spacing)
            set.connect(skuView.id, ConstraintSet.BOTTOM, deleteButton.id, ConstraintSet.TOP)
            set.connect(deleteButton.id, ConstraintSet.START, productImage.id, ConstraintSet.END, spacing)
            // The delete button's bottom rests on the parent's bottom, anchoring the last row. The
            // selector takes its vertical extent from this button.
            set.connect(deleteButton.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.connect(quantitySelectorView.id, ConstraintSet.START, deleteButton.id, ConstraintSet.END, spacing)
            set.connect(quantitySelectorView.id, ConstraintSet.TOP, deleteButton.id, ConstraintSet.TOP)
            set.connect(quantitySelectorView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, spacing)
            set.connect(quantitySelectorView.id, ConstraintSet.BOTTOM, deleteButton.id, ConstraintSet.BOTTOM)
            set.applyTo(layout)
        }

        /**
         * Performs a full bind: image, availability, title, sku and delete action, then
         * payloadBind for quantity and prices, then the quantity listeners. Every listener
         * captures cartItem, so rebinding a recycled cell replaces them all with ones that report
         * the new item.
         */
        @SuppressLint("SetTextI18n")
        fun bindProduct(cartItem: CartEntity.Item) {
            productImage.loadImage(cartItem.image)
            unavailableView.visibility = if (!cartItem.isSalable) View.VISIBLE else View.GONE
            titleView.text = cartItem.name
            // The text is assigned only when a sku exists. When there is none, the view is hidden
            // but keeps any text left over from an earlier bind.
            skuView.visibility = if (cartItem.sku != null) View.VISIBLE else View.GONE
            val sku = cartItem.sku
            if (sku != null) {
                skuView.text = "${sku.title}: ${sku.value}"
            }
            deleteButton.setOnClickListener { onDeleteClickListener(cartItem) }
            payloadBind(cartItem)
            // commitInput runs before counter is read, so the quantity sent is whatever the
            // counter holds after the commit. The displayed count changes only when the listener
            // calls back.
            quantitySelectorView.setOnDoneListener {
                quantitySelectorView.commitInput()
                onQuantityChanged(this@Cart, cartItem, quantitySelectorView.counter)
            }
            // When the selector is disabled and asks for a step, the change goes to the listener
            // instead of the selector. For example, a counter of 3 requests 2 on decrement and 4
            // on increment. No bound is applied here, so a counter of 0 passes -1.
            quantitySelectorView.setOnDisabledQuantitySelectorListener(
                object : GardavanQuantitySelectorView.OnDisabledQuantitySelectorListener {
                    override fun onDecrementRequested() {
                        onQuantityChanged(this@Cart, cartItem, quantitySelectorView.counter - 1L)
                    }

                    override fun onIncrementRequested() {
                        onQuantityChanged(this@Cart, cartItem, quantitySelectorView.counter + 1L)
                    }
                }
            )
        }

        /**
         * Refreshes only the name, availability, count, done listener and prices. The image, sku
         * and delete listener stay as they are, so this can be called alone with an updated item
         * for the same row.
         */
        @SuppressLint("SetTextI18n")
        fun payloadBind(cartItem: CartEntity.Item) {
            titleView.text = cartItem.name
            unavailableView.visibility = if (!cartItem.isSalable) View.VISIBLE else View.GONE
            quantitySelectorView.setCount(cartItem.quantity)
            quantitySelectorView.setOnDoneListener {
                quantitySelectorView.commitInput()
                onQuantityChanged(this@Cart, cartItem, quantitySelectorView.counter)
            }
            // The displayed price is the line total: unit price times quantity, converted to
            // Double. For example, price 2.5 and quantity 4 gives 10.0, which is then passed to
            // formatThreeDecimals and prefixed by the currency label and a space.
            priceView.text = currencyManager.getLabel() + " " +
                (cartItem.price.toDouble() * cartItem.quantity).formatThreeDecimals()
            // The original price is multiplied by the quantity in the same way. For example, a
            // regularPrice of 3 and quantity 4 gives 12.0. The else branch hides the view again,
            // so a recycled cell does not keep showing an earlier item's struck-through price.
            if (cartItem.hasDiscount()) {
                originalPriceView.visibility = View.VISIBLE
                val originalPrice = cartItem.regularPrice
                originalPriceView.text = "${currencyManager.getLabel()} " +
                    "${if (originalPrice != null) (originalPrice.toDouble() * cartItem.quantity).formatThreeDecimals() else null}"
            } else {
                originalPriceView.visibility = View.GONE
            }
        }

        companion object {
            // The selector shows the quantity confirmed by the listener
            @JvmStatic
            fun onQuantityChanged(cart: Cart, cartItem: CartEntity.Item, quantity: Long) {
                // The listener decides the final quantity. The selector shows a new count only
                // when the listener invokes the callback, and if the listener answers with a
                // different number than the one requested, that number is what appears. @JvmStatic
                // makes this callable from Java as a static method on Cart.
                cart.onQuantityChangeListener(cartItem, quantity) { count ->
                    cart.quantitySelectorView.setCount(count)
                }
            }
        }

        /**
         * The delete control: an ErrorIndicator with the same rounded, stroked background as the
         * quantity selector and a red "trash" icon. It runs its own press animation because the
         * card's onTouchEvent does not see touches that this child consumes.
         */
        class DeleteButton(context: Context) : ErrorIndicator(context) {
            /**
             * Unlike the base class's animator, this one is non-null and cannot be switched off.
             */
            val bounceClickEffectAnimator = PulseAnimator(this)

            init {
                val builder = BackgroundBuilder(context)
                builder.setCornerRadius(AndroidHelpers.dpToPx(12))
                builder.state.strokeWidth = AndroidHelpers.dpToPx(1)
                builder.setStrokeColor(ColorPalette.gray5)
                background = builder.build()
                setColor(ColorPalette.red)
                setIcon("trash")
            }

            @SuppressLint("ClickableViewAccessibility")
            final override fun onTouchEvent(event: MotionEvent?): Boolean {
                // This mirrors the card's handler: shrink on down, grow on up or cancel, then
                // return the superclass result so the click listener set in bindProduct still
                // fires.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        bounceClickEffectAnimator.startShrink()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        bounceClickEffectAnimator.startGrow()
                    }
                }
                return super.onTouchEvent(event)
            }
        }
    }

    /**
     * A read-only cart line with a fixed-size image, a title, a price row, a sku line and a
     * "Quantity" label beside a quantity box. It extends CardView rather than ProductCellView, so
     * it has no press animation, and it has no bind method: callers fill the public views
     * themselves.
     */
    class CartPreviewCellView(
        context: Context,
        val currencyManager: ResourceLookup
    ) : CardView(context, null) {
        val productImage: PlaceholderImageView
        val titleView: CaptionTextView
        val priceView: CaptionTextView
        val originalPriceView: CaptionTextView
        val skuView: CaptionTextView
        val quantityBox: CaptionTextView

        init {
            val cornerRadius = AndroidHelpers.dpToPx(17)
            val spacing = AndroidHelpers.dpToPx(20) / 2
            val buttonSize = AndroidHelpers.dpToPx(40)
            radius = cornerRadius.toFloat()

            val layout = ConstraintLayout(context)

            productImage = PlaceholderImageView(context, (cornerRadius / 2).toFloat())
            productImage.id = View.generateViewId()
            val imageSize = AndroidHelpers.dpToPx(125)
            // The image has a fixed size and only its start and top are connected below, so it
            // keeps its size whatever the height of the text column.
            layout.addView(productImage, ConstraintParams(imageSize, imageSize))

            titleView = CaptionTextView(context).apply {
                id = View.generateViewId()
                applyTextColor(ColorPalette.gray1)
                applyTypography(Typography.B16)
                setLineSpacing(AndroidHelpers.dpToPx(3).toFloat(), 1.0f)
                setTwoLineEllipsis()
            }
            layout.addView(titleView, ConstraintParams.Factory.createZeroWidthWrapHeight())

            val priceRow = LinearLayout(context)
            priceRow.id = View.generateViewId()
            priceRow.orientation = LinearLayout.HORIZONTAL
            priceView = CaptionTextView(context).apply {
                applyTypography(Typography.B14)
                applyTextColor(ColorPalette.gray1)
                setSingleLineEllipsis()
            }
            priceRow.addView(priceView, LinearParams.wrap())
            originalPriceView = CaptionTextView(context).apply {
                visibility = View.GONE
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                applyTypography(Typography.R12)
                applyTextColor(ColorPalette.gray3)
            }
            val originalPriceParams = LinearParams.wrap()
            originalPriceParams.setLayoutMargins(AndroidHelpers.dpToPx(4), 0, 0, 0)
            priceRow.addView(originalPriceView, originalPriceParams)
            layout.addView(priceRow, ConstraintParams.Factory.createZeroWidthWrapHeight())

            skuView = CaptionTextView(context).apply {
                id = View.generateViewId()
                visibility = View.GONE
                applyTextColor(ColorPalette.gray4)
                applyTypography(Typography.B12)
                setSingleLineEllipsis()
            }
            layout.addView(skuView, ConstraintParams.Factory.createZeroWidthWrapHeight())

            val quantityLabel = CaptionTextView(context).apply {
                id = View.generateViewId()
                text = localized("Quantity")
                applyTypography(Typography.B14)
                applyTextColor(ColorPalette.gray2)
            }
            // The label's vertical position comes from the constraint set, which aligns its top
            // and bottom to the quantity box so it centers on that row.
            layout.addView(quantityLabel, LinearParams.wrap())

            // The text is centered horizontally through textAlignment and vertically through
            // gravity inside the buttonSize square.
            quantityBox = CaptionTextView(context).apply {
                id = View.generateViewId()
                val builder = BackgroundBuilder(context)
                builder.setCornerRadius(AndroidHelpers.dpToPx(12))
                builder.state.strokeWidth = AndroidHelpers.dpToPx(1)
                builder.setStrokeColor(ColorPalette.gray5)
                background = builder.build()
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                gravity = Gravity.CENTER_VERTICAL
                applyTypography(Typography.B14)
                applyTextColor(ColorPalette.gray2)
            }
            layout.addView(quantityBox, ConstraintParams(buttonSize, buttonSize))

            val contentParams = FixedHeightParams(ViewGroup.LayoutParams.WRAP_CONTENT)
            // Only a bottom margin is set here; the top gap comes from the spacing margins on the
            // image and title connections.
            contentParams.setLayoutMargins(0, 0, 0, spacing)
            addView(layout, contentParams)

            val set = ConstraintSet()
            set.clone(layout)
            set.connect(productImage.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, spacing)
            set.connect(productImage.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, spacing)
            set.connect(titleView.id, ConstraintSet.START, productImage.id, ConstraintSet.END, spacing)
            set.connect(titleView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, spacing)
            set.connect(titleView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, spacing)
            set.connect(priceRow.id, ConstraintSet.START, productImage.id, ConstraintSet.END, spacing)
            set.connect(priceRow.id, ConstraintSet.TOP, titleView.id, ConstraintSet.BOTTOM, spacing)
            set.connect(priceRow.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, spacing)
            // The price row is connected to both the title above and the sku line below, so it is
            // centered between them with a spacing gap on each side.
            set.connect(priceRow.id, ConstraintSet.BOTTOM, skuView.id, ConstraintSet.TOP, spacing)
            set.connect(skuView.id, ConstraintSet.START, productImage.id, ConstraintSet.END, spacing)
            set.connect(skuView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.connect(skuView.id, ConstraintSet.BOTTOM, quantityLabel.id, ConstraintSet.TOP, spacing)
            set.connect(quantityLabel.id, ConstraintSet.START, productImage.id, ConstraintSet.END, spacing)
            set.connect(quantityLabel.id, ConstraintSet.TOP, quantityBox.id, ConstraintSet.TOP)
            set.connect(quantityLabel.id, ConstraintSet.BOTTOM, quantityBox.id, ConstraintSet.BOTTOM)
            // The box has a fixed width and is connected on both sides, so it is centered
            // horizontally in the gap between the label's end and the parent's end.
            set.connect(quantityBox.id, ConstraintSet.START, quantityLabel.id, ConstraintSet.END, spacing)
            set.connect(quantityBox.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, spacing)
            // The box's bottom on the parent's bottom anchors the last row; the label, sku and
            // price row are stacked upward from it.
            set.connect(quantityBox.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.applyTo(layout)
        }
    }

    /**
     * A grid product cell made of an image with a configurable aspect ratio, a title, a unit line,
     * and either a price row or "Price on Selection", plus an out-of-stock badge. The class is
     * open so that Category can add views into rootContentView below priceLinearLayout and
     * override setUnavailable.
     */
    open class Item(
        context: Context,
        val currency: String
    ) : ProductCellView(context) {
        /**
         * Holds the product from the last bind call. Category reads and writes it to keep the
         * wishlist item id.
         */
        var product: ListingProduct? = null

        /**
         * This is a quarter of dpToPx(20), taken through two integer divisions, for example 55 / 2
         * = 27, then 27 / 2 = 13.
         */
        val spacing: Int = AndroidHelpers.dpToPx(20) / 2 / 2
        val productImage: PlaceholderImageView
        val titleView: CaptionTextView
        val unavailableView: OutOfStockBadge
        val unitView: CaptionTextView
        val priceOnSelectionView: CaptionTextView
        val priceView: CaptionTextView
        val originalPriceView: CaptionTextView
        val priceLinearLayout: LinearLayout
        val rootContentView: ConstraintLayout

        init {
            radius = DimensionResolver.getDp("CellViews.Product.radius", 14).toFloat()
            elevation = AndroidHelpers.dpToPx(10).toFloat()

            val layout = ConstraintLayout(context)

            val imageContainer = AspectRatioFrameLayout(context)
            imageContainer.id = View.generateViewId()
            // The ratio is read from configuration with 1.0 passed as the default argument. The
            // image fills its container, so the image height follows the container's width and
            // this ratio.
            val ratio = Configuration2.getFloat("product_image_ratio", 1.0f)
            imageContainer.aspectRatio = ratio.toFloat()
            productImage = PlaceholderImageView(
                context,
                DimensionResolver.getDp("CellViews.Product.radius", 14).toFloat() / 2
            )
            imageContainer.addView(productImage, FrameParams.matchParent())
            // Zero width with wrap height lets the start and end connections below set the width.
            layout.addView(imageContainer, ConstraintParams.Factory.createZeroWidthWrapHeight())

            titleView = CaptionTextView(context).apply {
                id = View.generateViewId()
                textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                applyTypography(Typography.B12)
                applyTextColor(ColorPalette.gray1)
                setTwoLineEllipsis()
            }
            layout.addView(titleView, ConstraintParams.Factory.createZeroWidthWrapHeight())

            unavailableView = OutOfStockBadge(context).apply {
                id = View.generateViewId()
                visibility = View.GONE
            }
            layout.addView(unavailableView, ConstraintParams.Factory.createZeroWidthWrapHeight())

            unitView = CaptionTextView(context).apply {
                id = View.generateViewId()
                textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                setSingleLineEllipsis()
                applyTypography(Typography.B12)
                applyTextColor(ColorPalette.gray3)
            }
            layout.addView(unitView, ConstraintParams.Factory.createZeroWidthWrapHeight())

            // This label and the price row get identical constraints below the unit line, so they
            // occupy the same spot, and bind shows one or the other.
            priceOnSelectionView = CaptionTextView(context).apply {
                id = View.generateViewId()
                text = localized("Price on Selection")
                visibility = View.GONE
                textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                applyTypography(Typography.B14)
                applyTextColor(ColorPalette.gray1)
                setSingleLineEllipsis()
            }
            layout.addView(priceOnSelectionView, ConstraintParams.Factory.createZeroWidthWrapHeight())

            val priceRow = LinearLayout(context)
            priceRow.id = View.generateViewId()
            priceRow.orientation = LinearLayout.HORIZONTAL
            priceRow.gravity = Gravity.CENTER_VERTICAL
            priceView = CaptionTextView(context).apply {
                textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                applyTypography(Typography.B16)
                applyTextColor(ColorPalette.gray1)
            }
            priceRow.addView(priceView, LinearParams.wrap())
            originalPriceView = CaptionTextView(context).apply {
                visibility = View.GONE
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                applyTypography(Typography.R12)
                applyTextColor(ColorPalette.gray3)
            }
            val originalPriceParams = LinearParams.wrap()
            originalPriceParams.setLayoutMargins(AndroidHelpers.dpToPx(20) / 2, 0, 0, 0)
            priceRow.addView(originalPriceView, originalPriceParams)
            priceLinearLayout = priceRow
            layout.addView(priceLinearLayout, ConstraintParams.Factory.createZeroWidthWrapHeight())

            val set = ConstraintSet()
            set.clone(layout)
            set.connect(imageContainer.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(imageContainer.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(imageContainer.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            // The badge is inset 20 dp (converted) from each side and sits a spacing gap above the
            // title, so it overlaps the bottom of the image area.
            set.connect(unavailableView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, AndroidHelpers.dpToPx(20))
            set.connect(unavailableView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, AndroidHelpers.dpToPx(20))
            set.connect(unavailableView.id, ConstraintSet.BOTTOM, titleView.id, ConstraintSet.TOP, spacing)
            set.connect(titleView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(titleView.id, ConstraintSet.TOP, imageContainer.id, ConstraintSet.BOTTOM, spacing)
            set.connect(titleView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.connect(unitView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(unitView.id, ConstraintSet.TOP, titleView.id, ConstraintSet.BOTTOM, spacing)
            set.connect(unitView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.connect(priceLinearLayout.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(priceLinearLayout.id, ConstraintSet.TOP, unitView.id, ConstraintSet.BOTTOM, spacing)
            set.connect(priceLinearLayout.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.connect(priceOnSelectionView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(priceOnSelectionView.id, ConstraintSet.TOP, unitView.id, ConstraintSet.BOTTOM, spacing)
            set.connect(priceOnSelectionView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.applyTo(layout)
            // rootContentView is assigned only after the set has been applied. Category later
            // clones it, which carries these constraints over.
            rootContentView = layout

            val contentParams = FixedHeightParams(ViewGroup.LayoutParams.WRAP_CONTENT)
            // A single margin value is applied to the content inside the card.
            contentParams.setLayoutMargin(AndroidHelpers.dpToPx(20) / 2)
            addView(rootContentView, contentParams)
        }

        @SuppressLint("SetTextI18n")
        fun bind(
            product: ListingProduct,
            onProductClickListener: (ListingProduct) -> Unit
        ) {
            // The product is stored first so that Category's bindProduct, which runs after this,
            // can update the same object.
            this.product = product

            // Only the first image is requested. With no images, productImage shows its placeholder.
            val image = product.images?.firstOrNull()
            // ImageRequester is given the first image's url and loads it into productImage. In the
            // else branch, any pending Picasso request for the view is cancelled before the
            // placeholder drawable is set, so a late Picasso load cannot replace the placeholder.
            if (image != null) {
                val requester = ImageRequester(context)
                requester.imagePath = image.url
                requester.into(productImage)
            } else { Picasso.get().cancelRequest(productImage); productImage.setImageDrawable(productImage.placeholderDrawable) }

            titleView.text = product.name

            // This is a virtual call, so in Category it toggles the quantity row instead of this
            // class's badge.
            setUnavailable(!product.isSalable)

            priceOnSelectionView.visibility = if (product.hasOptions) View.VISIBLE else View.GONE

            // INVISIBLE rather than GONE keeps the price row's height, so views anchored below
            // priceLinearLayout, such as Category's quantity row, stay in place while "Price on
            // Selection" is shown instead.
            priceView.visibility = if (product.hasOptions) View.INVISIBLE else View.VISIBLE
            // The text is the currency string, a space, and the final price passed to
            // formatThreeDecimals.
            priceView.text = "$currency ${(product.appPrices.finalPrice).formatThreeDecimals()}"

            // The struck-through regular price shows only for products without options that have a
            // discount.
            originalPriceView.visibility =
                if (!product.hasOptions && product.appPrices.hasDiscount) View.VISIBLE else View.GONE
            val regular = product.appPrices.regularPrice
            // The text is set even when the view is hidden. A null regular price leaves just the
            // currency followed by a space.
            originalPriceView.text = "$currency ${if (regular != null) (regular).formatThreeDecimals() else ""}"

            // INVISIBLE keeps the unit line's height, so the price row stays at the same offset
            // when a product has no unit. The text is assigned only when a unit exists.
            unitView.visibility = if (product.unit != null) View.VISIBLE else View.INVISIBLE
            val unit = product.unit
            if (unit != null) {
                unitView.text = localized("Unit") + ": " + unit
            }

            // The whole card is clickable, and the listener receives the product captured in this
            // bind.
            setOnClickListener { onProductClickListener(product) }
        }

        /**
         * Shows the badge above the title when unavailable. Category overrides this without
         * calling it.
         */
        open fun setUnavailable(unavailable: Boolean) {
            unavailableView.visibility = if (unavailable) View.VISIBLE else View.GONE
        }

        /**
         * Adds a row with a quantity selector and cart button under the price, plus a favorite
         * toggle at the top right. Item's init runs first, so rootContentView and
         * priceLinearLayout already exist when these views are added.
         */
        class Category(
            context: Context,
            currency: String
        ) : Item(context, currency) {

            @JvmField
            var favorite: Boolean = false

            val quantityCart: QuantityCartLayout

            val favoriteIcon: ErrorIndicator

            init {
                // Clipping is turned off on both the card and its content so the elevated favorite
                // container and the quantity row can draw past their parents' bounds.
                clipChildren = false
                clipToPadding = false

                rootContentView.clipChildren = false
                rootContentView.clipToPadding = false

                quantityCart = QuantityCartLayout().apply {
                    id = View.generateViewId()
                    val padding = AndroidHelpers.dpToPx(2)
                    setPadding(padding, padding, padding, padding)
                }
                rootContentView.addView(quantityCart, ConstraintParams.Factory.createZeroWidthWrapHeight())

                val favoriteContainer = FrameLayout(context)
                favoriteContainer.id = View.generateViewId()
                // The elevation lifts the favorite container above the image. Its background uses
                // a fill in the background color and a corner radius of half the cell radius.
                favoriteContainer.elevation = AndroidHelpers.dpToPx(5).toFloat()
                val containerBackground = BackgroundBuilder(context)
                containerBackground.setCornerRadius(DimensionResolver.getDp("CellViews.Product.radius", 14) / 2)
                containerBackground.setFillColor(ColorPalette.background)
                favoriteContainer.background = containerBackground.build()

                // For example, a spacing of 13 gives 6 px of padding around the heart icon.
                val iconPadding = spacing / 2
                favoriteIcon = ErrorIndicator(context).apply {
                    id = View.generateViewId()
                    setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
                    setIcon("heart")
                    setColor(ColorPalette.gray3)
                }
                val iconSize = AndroidHelpers.dpToPx(22)
                val iconParams = FrameParams(iconSize, iconSize)
                iconParams.gravity = Gravity.CENTER
                favoriteContainer.addView(favoriteIcon, iconParams)

                // The container is spacing plus dpToPx(24) on each side, for example 13 + 63 = 76
                // px, with the icon centered inside by gravity.
                val containerSize = spacing + AndroidHelpers.dpToPx(24)
                rootContentView.addView(favoriteContainer, ConstraintParams(containerSize, containerSize))

                val set = ConstraintSet()
                // Cloning rootContentView keeps every constraint Item already applied, so only the
                // new connections are added here. The container uses RIGHT rather than END, so it
                // stays on the physical right even in right-to-left layouts.
                set.clone(rootContentView)
                set.connect(favoriteContainer.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                set.connect(favoriteContainer.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                set.connect(favoriteIcon.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                set.connect(favoriteIcon.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                set.connect(quantityCart.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                // The quantity row sits a spacing gap below the price row and its bottom rests on
                // the parent's bottom, making it the last row that sets the content's height.
                set.connect(quantityCart.id, ConstraintSet.TOP, priceLinearLayout.id, ConstraintSet.BOTTOM, spacing)
                set.connect(quantityCart.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                set.connect(quantityCart.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                set.applyTo(rootContentView)
            }

            /**
             * Item's implementation is not called, so the top badge stays hidden for this cell.
             * Unavailability is shown instead by the quantity row swapping its controls for its
             * own badge.
             */
            final override fun setUnavailable(unavailable: Boolean) {
                quantityCart.isEnabled = !unavailable
            }

            /**
             * Binds the shared fields through bind, then resets the quantity, wires the cart and
             * favorite actions, and sets the heart from the wishlist lookup. The product and cart
             * listeners receive the selector's counter as a string.
             */
            fun bindProduct(
                listingProduct: ListingProduct,
                onProductClickListener: (ListingProduct, String) -> Unit,
                onCartClickListener: (ListingProduct, String) -> Unit,
                onFavoriteClickListener: (ListingProduct, (Boolean) -> Unit) -> Unit,
                isProductInWishlistListing: (String) -> WishlistItem?
            ) {
                // The counter is read when the card is clicked, not when it is bound, so the click
                // reports the quantity chosen at that moment.
                bind(listingProduct) { item ->
                    onProductClickListener(item, quantityCart.quantitySelectorView.counter.toString())
                }

                val cart = quantityCart
                // The counter is reset so that a recycled cell does not carry over the previous
                // product's quantity.
                cart.quantitySelectorView.resetCounter()
                cart.cartIcon.setOnClickListener {
                    onCartClickListener(listingProduct, cart.quantitySelectorView.counter.toString())
                }

                // The lookup is by product id. When it finds an item, that item's id is copied
                // onto the stored product. When it finds none, the field is left untouched, so an
                // id already on the product keeps the heart filled.
                val wishlistItem = isProductInWishlistListing(listingProduct.id)
                if (wishlistItem != null) {
                    product?.wishlistItemId = wishlistItem.wishlistItemId
                }

                setFavorite(product?.wishlistItemId != null)
                // The icon is re-enabled on every bind in case an earlier tap left it disabled
                // while waiting for a callback.
                favoriteIcon.isEnabled = true
                favoriteIcon.setOnClickListener {
                    // Disabling the icon blocks repeat taps until the listener calls back with the
                    // new state. If it never calls back, the icon stays disabled until the next
                    // bindProduct.
                    favoriteIcon.isEnabled = false
                    onFavoriteClickListener(listingProduct) { isFavorite ->
                        favoriteIcon.isEnabled = true
                        setFavorite(isFavorite)
                    }
                }
            }

            /**
             * Stores the flag and swaps the icon's look: red "heartFill" when true, gray3 "heart"
             * when false. No listener is called from here.
             */
            fun setFavorite(isFavorite: Boolean) {
                favorite = isFavorite
                if (isFavorite) {
                    favoriteIcon.setColor(ColorPalette.red)
                    favoriteIcon.setIcon("heartFill")
                } else {
                    favoriteIcon.setColor(ColorPalette.gray3)
                    favoriteIcon.setIcon("heart")
                }
            }

            /**
             * A FrameLayout that stacks a horizontal row holding the selector and cart button
             * under a full-size out-of-stock badge, and setEnabled decides which of the two shows.
             * As an inner class it uses the enclosing Category's context.
             */
            inner class QuantityCartLayout : FrameLayout(this@Category.context) {
                val quantitySelectorView: GardavanQuantitySelectorView
                val cartIcon: ErrorIndicator
                val actionsLayout: LinearLayout
                val unavailableView: OutOfStockBadge

                init {
                    val buttonSize = AndroidHelpers.dpToPx(37)
                    clipChildren = false
                    clipToPadding = false
                    // The minimum height keeps the frame at least one button tall whichever layer
                    // is showing.
                    minimumHeight = buttonSize

                    val layout = LinearLayout(context)
                    layout.orientation = LinearLayout.HORIZONTAL
                    layout.gravity = Gravity.CENTER_VERTICAL
                    layout.clipChildren = false
                    layout.clipToPadding = false

                    quantitySelectorView = GardavanQuantitySelectorView(context, AndroidHelpers.dpToPx(14)).apply {
                        val builder = BackgroundBuilder(context)
                        builder.setCornerRadius(DimensionResolver.getDp("CellViews.Product.radius", 12))
                        builder.setStrokeColor(ColorPalette.gray5)
                        builder.state.strokeWidth = AndroidHelpers.dpToPx(1)
                        background = builder.build()
                    }
                    // The weighted params let the selector take the row width left over after the
                    // fixed-size cart button and its margin.
                    layout.addView(quantitySelectorView, LinearParams.createWeightedWrapHeight())

                    cartIcon = ErrorIndicator(context).apply {
                        val builder = BackgroundBuilder(context)
                        builder.setFillColor(ColorPalette.tint)
                        builder.setCornerRadius(DimensionResolver.getDp("General.cornerRadius", 9))
                        background = builder.build()
                        setIcon("cartIcon")
                        setColor(ColorPalette.background)
                        setPadding(AndroidHelpers.dpToPx(6), AndroidHelpers.dpToPx(6), AndroidHelpers.dpToPx(6), AndroidHelpers.dpToPx(6))
                    }
                    val cartParams = LinearParams(buttonSize, buttonSize)
                    cartParams.gravity = Gravity.CENTER
                    cartParams.setLayoutMargins(AndroidHelpers.dpToPx(20) / 2, 0, 0, 0)
                    layout.addView(cartIcon, cartParams)

                    actionsLayout = layout
                    addView(actionsLayout, FrameParams.matchWidth())

                    unavailableView = OutOfStockBadge(context).apply {
                        visibility = View.GONE
                        applyTypography(Typography.B14)
                    }
                    // The badge matches the frame's size, so when it is visible it covers the
                    // row's area.
                    addView(unavailableView, FrameParams.matchParent())
                }

                /**
                 * Disabled hides the row and shows the badge; enabled does the reverse. INVISIBLE
                 * keeps the hidden layer measured, so the frame's height does not change. The
                 * superclass call keeps isEnabled in step. Before the first call, the badge is
                 * GONE and the row is visible.
                 */
                override fun setEnabled(enabled: Boolean) {
                    actionsLayout.visibility = if (!enabled) View.INVISIBLE else View.VISIBLE
                    unavailableView.visibility = if (!enabled) View.VISIBLE else View.INVISIBLE
                    super.setEnabled(enabled)
                }
            }
        }
    }

    /**
     * A horizontal LinearLayout cell, with no ids or constraint sets, holding a fixed-size image
     * beside a details column of title, unit, price row and quantity row.
     */
    class PlaceholderItemView(context: Context) : ProductCellView(context) {
        val productImage: PlaceholderImageView
        val titleView: CaptionTextView
        val unitView: CaptionTextView
        val priceView: CaptionTextView
        val quantityBox: CaptionTextView

        init {
            val cornerRadius = AndroidHelpers.dpToPx(17)
            // The animator is cleared after the superclass has created it, so onTouchEvent's safe
            // calls skip the press animation for this cell.
            bounceClickEffectAnimator = null
            radius = cornerRadius.toFloat()

            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.HORIZONTAL
            val padding = DimensionResolver.DimensionDefaults.halfBaseDp()
            layout.setPadding(padding, padding, padding, padding)

            productImage = PlaceholderImageView(context, (cornerRadius / 2).toFloat())
            val imageSize = AndroidHelpers.dpToPx(125)
            val imageParams = LinearParams(imageSize, imageSize)
            imageParams.gravity = Gravity.CENTER_VERTICAL
            layout.addView(productImage, imageParams)

            val details = LinearLayout(context)
            details.orientation = LinearLayout.VERTICAL

            titleView = CaptionTextView(context).apply {
                applyTypography(Typography.R16)
                applyTextColor(ColorPalette.gray1)
                setTwoLineEllipsis()
            }
            val titleParams = LinearParams.matchWidth()
            titleParams.setLayoutMargins(0, DimensionResolver.DimensionDefaults.halfBaseDp(), 0, 0)
            details.addView(titleView, titleParams)

            unitView = CaptionTextView(context).apply {
                id = View.generateViewId()
                visibility = View.VISIBLE
                applyTextColor(ColorPalette.gray4)
                applyTypography(Typography.B12)
                setSingleLineEllipsis()
            }
            val unitParams = LinearParams.matchWidth()
            unitParams.setLayoutMargins(0, DimensionResolver.DimensionDefaults.halfBaseDp(), 0, 0)
            details.addView(unitView, unitParams)

            // The weighted Space takes any spare height in the details column, pushing the price
            // and quantity rows toward its bottom.
            details.addView(Space(context), LinearParams.createWeightedMatchWidth())

            val priceRow = LinearLayout(context)
            priceView = CaptionTextView(context).apply {
                applyTypography(Typography.B16)
                applyTextColor(ColorPalette.gray1)
                setSingleLineEllipsis()
            }
            val priceParams = LinearParams.wrap()
            priceParams.setLayoutMargins(0, DimensionResolver.DimensionDefaults.halfBaseDp(), DimensionResolver.DimensionDefaults.halfBaseDp(), 0)
            priceRow.addView(priceView, priceParams)
            val originalPriceView = CaptionTextView(context).apply {
                applyTypography(Typography.R16)
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                applyTextColor(ColorPalette.gray4)
                setSingleLineEllipsis()
            }
            priceRow.addView(originalPriceView, LinearParams.wrap())
            details.addView(priceRow, LinearParams.matchWidth())

            val quantityRow = LinearLayout(context)
            quantityRow.orientation = LinearLayout.HORIZONTAL
            val quantityLabel = CaptionTextView(context).apply {
                text = localized("Quantity")
                applyTypography(Typography.B14)
                applyTextColor(ColorPalette.gray2)
            }
            val labelParams = LinearParams.wrap()
            labelParams.setLayoutMargins(0, 0, DimensionResolver.DimensionDefaults.halfBaseDp(), 0)
            quantityRow.addView(quantityLabel, labelParams)

            quantityBox = CaptionTextView(context).apply {
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                gravity = Gravity.CENTER_VERTICAL
                val builder = BackgroundBuilder(context)
                builder.setCornerRadius(AndroidHelpers.dpToPx(5))
                builder.state.strokeWidth = AndroidHelpers.dpToPx(1)
                builder.setStrokeColor(ColorPalette.gray5)
                background = builder.build()
                applyTypography(Typography.R14)
                applyTextColor(ColorPalette.gray1)
                setSingleLineEllipsis()
            }
            val boxSize = AndroidHelpers.dpToPx(30)
            // The quantity box is a fixed square sized from 30, with its text centered as in the
            // cart preview.
            quantityRow.addView(quantityBox, LinearParams(boxSize, boxSize))
            details.addView(quantityRow, LinearParams.matchWidth())

            val detailsParams = LinearParams(2.0f, 0, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The start margin of baseDp separates the details column from the image.
            detailsParams.setLayoutMargins(DimensionResolver.DimensionDefaults.baseDp(), 0, 0, 0)
            layout.addView(details, detailsParams)

            addView(layout, FixedHeightParams(ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * A panel with an image, a two-line title, a close icon, a price beside a struck-through
     * original price, and an "Add To Cart" button next to a share button. Every part is a public
     * field, so callers set text and listeners themselves.
     */
    class AddToCartCellView(
        context: Context,
        val currency: String
    ) : ProductCellView(context) {

        val productImage: PlaceholderImageView
        val titleView: CaptionTextView
        val closeIcon: ErrorIndicator
        val priceView: CaptionTextView
        val originalPriceView: CaptionTextView
        val addToCartButton: AnimatedButton.PrimaryButton
        val shareButton: PressableCard

        init {
            val spacing = AndroidHelpers.dpToPx(20) / 2
            val cornerRadius = AndroidHelpers.dpToPx(17)
            val buttonSize = AndroidHelpers.dpToPx(37)
            val closeIconSize = AndroidHelpers.dpToPx(25)
            radius = cornerRadius.toFloat()
            elevation = AndroidHelpers.dpToPx(10).toFloat()

            val layout = ConstraintLayout(context)
            layout.clipChildren = false
            layout.clipToPadding = false
            val padding = AndroidHelpers.dpToPx(20) / 2
            // Padding on all sides means connections to the parent end inside that padding.
            layout.setPadding(padding, padding, padding, padding)

            productImage = PlaceholderImageView(context, (cornerRadius / 2).toFloat())
            productImage.id = View.generateViewId()
            // With a size of 0 by 0, the image's dimensions come from its connections and the
            // ratio set below.
            layout.addView(productImage, ConstraintParams(0, 0))

            titleView = CaptionTextView(context).apply {
                id = View.generateViewId()
                applyTypography(Typography.R14)
                applyTextColor(ColorPalette.gray1)
                setTwoLineEllipsis()
            }
            layout.addView(titleView, ConstraintParams.Factory.createZeroWidthWrapHeight())

            closeIcon = ErrorIndicator(context).apply {
                id = View.generateViewId()
                setPadding(AndroidHelpers.dpToPx(2), AndroidHelpers.dpToPx(2), AndroidHelpers.dpToPx(2), AndroidHelpers.dpToPx(2))
                setIcon("close")
                setColor(ColorPalette.gray3)
            }
            layout.addView(closeIcon, ConstraintParams(closeIconSize, closeIconSize))

            priceView = CaptionTextView(context).apply {
                id = View.generateViewId()
                applyTypography(Typography.B14)
                applyTextColor(ColorPalette.gray1)
                setSingleLineEllipsis()
            }
            layout.addView(priceView, ConstraintParams.Factory.createWrapContent())

            originalPriceView = CaptionTextView(context).apply {
                id = View.generateViewId()
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                applyTypography(Typography.R14)
                applyTextColor(ColorPalette.gray4)
                setSingleLineEllipsis()
            }
            layout.addView(originalPriceView, ConstraintParams.Factory.createWrapContent())

            addToCartButton = AnimatedButton.PrimaryButton(context).apply {
                id = View.generateViewId()
                text = localized("Add To Cart")
                elevation = AndroidHelpers.dpToPx(5).toFloat()
                minimumHeight = buttonSize
                applyTypography(Typography.B14)
            }
            layout.addView(addToCartButton, ConstraintParams.Factory.createZeroWidthWrapHeight())

            shareButton = PressableCard(context).apply {
                id = View.generateViewId()
                radius = DimensionResolver.getDp("General.cornerRadius", 9).toFloat()
                val shareIcon = ErrorIndicator(context).apply {
                    setIcon("share")
                    setColor(ColorPalette.gray3)
                    elevation = AndroidHelpers.dpToPx(10).toFloat()
                }
                // The share icon fills the card minus an 8 dp (converted) margin on each side.
                val iconParams = FrameParams.matchParent()
                iconParams.setLayoutMargin(AndroidHelpers.dpToPx(8))
                addView(shareIcon, iconParams)
            }
            layout.addView(shareButton, ConstraintParams(buttonSize, buttonSize))

            val set = ConstraintSet()
            set.clone(layout)
            val ratio = Configuration2.getFloat("product_image_ratio", 1.0f)
            // The width follows the height, using the configured ratio in the string. For example,
            // a ratio of 1.5 produces "W,1:1.5", and the default 1.0 produces "W,1:1.0".
            set.getConstraint(productImage.id).layout.dimensionRatio = "W,1:" + ratio.toFloat()
            set.connect(productImage.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(productImage.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            // Connecting both top and bottom to the parent makes the image as tall as the padded
            // content.
            set.connect(productImage.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.connect(closeIcon.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(closeIcon.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.connect(titleView.id, ConstraintSet.START, productImage.id, ConstraintSet.END, spacing)
            set.connect(titleView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            // The title ends at the close icon's start, so long titles wrap before running under
            // the icon.
            set.connect(titleView.id, ConstraintSet.END, closeIcon.id, ConstraintSet.START)
            set.connect(shareButton.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.connect(shareButton.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.connect(addToCartButton.id, ConstraintSet.START, productImage.id, ConstraintSet.END, spacing)
            // The button spans from the image to the share button and copies the share button's
            // top and bottom, so both sit on one bottom row at the same height.
            set.connect(addToCartButton.id, ConstraintSet.TOP, shareButton.id, ConstraintSet.TOP)
            set.connect(addToCartButton.id, ConstraintSet.END, shareButton.id, ConstraintSet.START, spacing)
            set.connect(addToCartButton.id, ConstraintSet.BOTTOM, shareButton.id, ConstraintSet.BOTTOM)
            set.connect(priceView.id, ConstraintSet.START, productImage.id, ConstraintSet.END, spacing)
            set.connect(priceView.id, ConstraintSet.TOP, titleView.id, ConstraintSet.BOTTOM, spacing)
            // The price is placed between the title and the button. The original price then aligns
            // its top and bottom to the price and sits a spacing gap to its right.
            set.connect(priceView.id, ConstraintSet.BOTTOM, addToCartButton.id, ConstraintSet.TOP, spacing)
            set.connect(originalPriceView.id, ConstraintSet.START, priceView.id, ConstraintSet.END, spacing)
            set.connect(originalPriceView.id, ConstraintSet.TOP, priceView.id, ConstraintSet.TOP)
            set.connect(originalPriceView.id, ConstraintSet.BOTTOM, priceView.id, ConstraintSet.BOTTOM)
            set.applyTo(layout)

            addView(layout, FixedHeightParams(ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        companion object {
            @JvmField
            val DEFAULT_ID: Int = 0
        }
    }
}
