/*
 * Builds the checkout screen as one scrolling column of sections under a place-order button pinned
 * to the bottom, and passes the user's choices to the callbacks given to the constructor. The
 * sections are the address card, shipping methods, payment methods, the cart item grid, the promo
 * code and the order summary. The init block lays out the fixed sections once. bindCheckoutState
 * later clears and rebuilds the shipping and payment rows and writes the totals from server data.
 * The first shipping row can carry date and time dropdowns: it registers itself as timeSlotsView,
 * and the dates last given to bindDates are loaded into it again on each setShippingMethods, while
 * selectedDate and selectedTime collect the picks that the place-order button hands to
 * onDateTimeSelected.
 */
package com.gardavan.app.presentation.ui.screen.checkout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton

import app.ext.applyBackgroundColor
import androidx.appcompat.widget.localized
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import drawable.BackgroundBuilder
import app.presentation.cart.PriceView
import app.presentation.cart.PromoCodeView
import app.checkout2.ShippingPaymentOption.PaymentMethod
import app.checkout2.ShippingPaymentOption.ShippingMethod
import app.labels.ResourceLookup
import app.ext.dp
import app.ext.applyTypography
import app.ext.formatThreeDecimals
import app.ext.setMargins
import extensions.setMarginsRelative
import app.ui.home.AddressCardView
import app.ui.home.LayoutSpecs
import layout.FrameParams
import layout.LinearParams
import app.language.LanguageManager
import app.recycler.ExcludingSpacingDecoration
import app.icon.ResourceProvider
import style.ColorPalette
import style.DimensionResolver
import app.ext.applyTextColor
import ui.CartAdapter
import uihelpers.ImageRequester
import app.ui.navigator.ActionBarView
import app.ui.navigator.AnimatedButton
import app.ui.navigator.CaptionTextView
import app.ui.navigator.CardLayout
import app.ui.navigator.HintSpinnerView
import app.ui.navigator.ScreenLayout
import app.ui.widgets.LabeledContainer
import zoom.ErrorIndicator
import zoom.ItemContainer
import zoom.ZoomLinearLayout

import com.squareup.picasso.Picasso
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import com.gardavan.app.core.entity.Address
import com.gardavan.app.core.entity.Cart
import com.gardavan.app.presentation.ui.common.recycler.adapter.WrapGridLayoutManager
import com.gardavan.app.presentation.view.Typography

import app.checkout2.CheckoutInfo
import ui.DateAdapter
import zoom.ZoomLayout
import java.io.File
import java.util.Date

/**
 * The lint suppression covers the constructor taking data and callbacks rather than only the
 * Context and attribute set that views inflated from XML receive.
 */
@SuppressLint("ViewConstructor")
class CheckoutView(
    context: Context,
    val localizationManager: LanguageManager,
    private val cartItems : List<Cart.Item>,
    address: Address.Item,
    private val currencyManager: ResourceLookup,
    columns: Int,
    private val paymentImageResources: HashMap<String, String>,
    val onDateSelected: (Date) -> Unit,
    private val onShippingMethodSelected: (ShippingMethod) -> Unit,
    private val onPaymentMethodSelected: (PaymentMethod) -> Unit,
    private val onCartAction: () -> Unit,
    private val onDateTimeSelected:(Date?, String?) -> Unit,
    private val onTimeSelected:  (String) -> Unit,
    private val onApplyCoupon:  () -> Unit,
    override val retryAction: () -> Unit
) : ScreenLayout.StateLayout(context, localizationManager, true) {

    /**
     * The shipping row that carries the date and time pickers, set whenever bindShippingMethods
     * builds one.
     */
    private var selectedShippingView: ShippingMethodView? = null
    /**
     * Chosen delivery date, written by DateSelectionAction and read by the place-order button;
     * null until a date is picked, and reset to null for each shipping row built without pickers.
     */
    var selectedDate: Date? = null
    /**
     * Time of the chosen slot, written by TimeValueSelection; null until chosen, and reset
     * together with selectedDate.
     */
    var selectedTime: String? = null
    /**
     * Base gap for margins and padding; half of it (10dp) sets the bottom margin of the shipping
     * and payment containers and the gaps in the summary.
     */
    private val spacing = 20.dp()
    /**
     * Tracks whether showLoading has run yet; see showLoading.
     */
    private var firstLoad = true
    private val addressView: AddressCardView
    /**
     * Rows go in through addItem together with their click action, and the container is emptied
     * before every rebind.
     */
    private val shippingContainer: ItemContainer
    private val promoCodeView: PromoCodeView
    private val paymentContainer: ItemContainer
    private val summaryView: OrderSummaryView
    /**
     * Holds the single content column; its bottom padding is set to match the height of the
     * place-order button.
     */
    private val scrollView: NestedScrollView


    /**
     * Builds the fixed layout once: a vertical LinearLayout inside a NestedScrollView, inside a
     * FrameLayout that also holds the bottom button, with a full-width divider 10dp high between
     * sections.
     */
    init {
        val halfSpacing = 20.dp() / 2
        (actionBar as? ActionBarView.BackActionBar)?.setTitle(localized("Checkout"))

        val container = FrameLayout(context)
        val scroller = NestedScrollView(context, null)
        val lin = LinearLayout(context)
        lin.orientation = LinearLayout.VERTICAL

        // Address section: header with an edit icon, then the address card
        lin.addView(
            createSectionHeader(
                ErrorIndicator(context).apply {
                    this.setIcon("edit")
                    setColor(ColorPalette.tint)
                    // Tapping the edit icon next to the address header calls onCartAction.
                    setOnClickListener {
                        onCartAction()
                    }
                },
                localized("Shipping Address")
            ), LinearParams.matchWidthWrapHeight().apply {
                // Headers take start, top and end margins and no bottom margin, so each one sits
                // directly on its section.
                setMarginsRelative(spacing, spacing, spacing, 0)
            })

        // The address is bound once here, on a card background; the view is exposed afterwards as
        // addressCellView.
        addressView = AddressCardView(context).apply {
            background = getCardBackground()
            bind(address, null)
        }
        lin.addView(addressView, LinearParams.matchWidthWrapHeight().apply {
            setMargins(spacing)
        })
        lin.addView(createDivider(), LinearParams(ViewGroup.LayoutParams.MATCH_PARENT, 10.dp()))

        lin.addView(
            createSectionHeader(null, localized("Shipping Method")),
            LinearParams.matchWidthWrapHeight().apply {
                setMarginsRelative(spacing, spacing, spacing, 0)
            })
        // Left empty until bindShippingMethods fills it.
        shippingContainer = ItemContainer(context)

        lin.addView(shippingContainer, LinearParams.matchWidthWrapHeight().apply {
            setMarginsRelative(spacing, spacing, spacing, halfSpacing)
        })
        lin.addView(createDivider(), LinearParams(ViewGroup.LayoutParams.MATCH_PARENT, 10.dp()))

        lin.addView(
            createSectionHeader(null, localized("Payment Methods")),
            LinearParams.matchWidthWrapHeight().apply {
                setMarginsRelative(spacing, spacing, spacing, 0)
            })
        // Left empty until bindPaymentMethods fills it.
        paymentContainer = ItemContainer(context)
        lin.addView(paymentContainer, LinearParams.matchWidthWrapHeight().apply {
            setMarginsRelative(spacing, spacing, spacing, halfSpacing)
        })
        lin.addView(createDivider(), LinearParams(ViewGroup.LayoutParams.MATCH_PARENT, 10.dp()))

        lin.addView(
            createSectionHeader(null, localized("Shipment Details")),
            LinearParams.matchWidthWrapHeight().apply {
                setMarginsRelative(spacing, spacing, spacing, 0)
            })
        // The cart items are shown as a grid. The spec from ratio21Spec.forColumns(columns)
        // supplies the span count, the gap and the item size, and the adapter receives the same
        // item size so that the cells fit the decoration.
        lin.addView(RecyclerView(context, null).also { rv ->
            cartItems.let {
                val spacingDecoration = LayoutSpecs.ItemSpecs.ratio21Spec.forColumns(columns)
                rv.addItemDecoration(
                    ExcludingSpacingDecoration(
                        spacingDecoration.spanCount,
                        spacingDecoration.spacing,
                    ))

                // Half the gap becomes start and end padding; for example, a spacing of 16px gives
                // 8px on each side.
                val half = spacingDecoration.spacing / 2
                rv.setPaddingRelative(half, 0, half, 0)
                rv.layoutManager = WrapGridLayoutManager(rv.context, spacingDecoration.spanCount)
                // With clipping off, items and their decoration can draw into that padding.
                rv.clipToPadding = false
                rv.clipChildren = false
                val adapter = CartAdapter(spacingDecoration.itemSize, it, currencyManager)
                rv.adapter = adapter
            }

        }, LinearParams.matchWidthWrapHeight())
        lin.addView(createDivider(), LinearParams(ViewGroup.LayoutParams.MATCH_PARENT, 10.dp()))
        // Promo code section
        promoCodeView = PromoCodeView(context, onApplyCoupon, onTimeSelected).also {
            lin.addView(it, LinearParams.matchWidthWrapHeight().apply { setMargins(spacing / 2) })
        }
        // Order summary
        summaryView = OrderSummaryView(context).also {
            lin.addView(
                it,
                LinearParams.matchWidthWrapHeight().apply { setMargins(spacing) }
            )
        }

        scroller.addView(lin, FrameParams.matchParent())
        // Kept as a field so that the bottom button can set its padding.
        scrollView = scroller
        container.addView(scrollView, FrameParams.matchParent())

        // Fixed checkout button at bottom
        val checkoutBtn = PlaceOrderView().also {
            container.addView(
                it,
                FrameParams.matchWidthWrapHeight().apply {
                    gravity = Gravity.BOTTOM
                }
            )
        }
        // Apply bottom padding equal to button height so scrollView content isn't hidden behind it
        checkoutBtn.applyBottomPadding(scrollView)

        setContentView(container, false)
    }


    /**
     * The screen as the checkout fragment builds it: the address book's address, the screen width
     * the cart rows are laid out in, and the fragment's actions.
     */
    constructor(
        context: Context,
        localeManager: LanguageManager,
        cartItems: List<Cart.Item>,
        selectedAddress: Address.Item,
        screenWidth: Int,
        preferences: ResourceLookup,
        imagesUrl: HashMap<String, String>,
        onDeliveryDateSelected: (Date) -> Unit,
        onShippingSelected: (ShippingMethod) -> Unit,
        onPaymentSelected: (PaymentMethod) -> Unit,
        onPlaceOrderClicked: () -> Unit,
        onPayProductClicked: (Date?, String?) -> Unit,
        onPromoCodeApplied: (String) -> Unit,
        onPromoCodeInvalid: () -> Unit,
        onRetryGetDateFromApi: () -> Unit,
    ) : this(
        context, localeManager, cartItems, selectedAddress, preferences, screenWidth, imagesUrl,
        onDeliveryDateSelected, onShippingSelected, onPaymentSelected, onPlaceOrderClicked,
        onPayProductClicked, onPromoCodeApplied, onPromoCodeInvalid, onRetryGetDateFromApi
    )

    /** The pattern the time slots are shown in. */
    @JvmField
    val timeFormat = "hh:mm a"

    /** The date and time picker of the shipping method that delivers on a chosen slot, if shown. */
    @JvmField
    var timeSlotsView: SelectableDateAndTimePickerCellView? = null
    /**
     * Read-only alias of timeSlotsView; null while no picker row exists.
     */
    val dateAndTimePickerCellView get() = timeSlotsView
    /**
     * Dates from the last bindDates call, kept across rebinds so that setShippingMethods can load
     * them into a newly built picker row; null until bindDates first runs.
     */
    private var deliveryDates: List<Date>? = null
    val addressCellView get() = addressView

    /** Shipping and payment methods and the totals of the checkout as the server gives them. */
    fun bindCheckoutState(state: CheckoutInfo) {
        setShippingMethods(state.shippingMethods)
        bindPaymentMethods(state.paymentMethods)
        // The subtotal is used exactly as given, while discount, delivery and grand total show 0.0
        // when the server sends null.
        summaryView.subtotalView.priceText = state.total.subtotalInclTax.formatThreeDecimals()
        summaryView.discountView.priceText = (state.total.discount ?: 0.0).formatThreeDecimals()
        summaryView.deliveryView.priceText = (state.total.shippingHandInclTax ?: 0.0).formatThreeDecimals()
        summaryView.grandTotalView.priceText = (state.total.grandTotalInclTax ?: 0.0).formatThreeDecimals()
    }

    /**
     * Clears timeSlotsView before rebuilding, so afterwards it points only at a picker row built
     * by this call, then reloads the stored dates into that row. The date step is skipped when no
     * picker row was built or no dates were ever bound.
     */
    fun setShippingMethods(shippingList: List<ShippingMethod>) {
        timeSlotsView = null
        bindShippingMethods(shippingList)
        deliveryDates?.let { timeSlotsView?.bindDates(it) }
    }

    fun setPaymentMethods(payment: List<PaymentMethod>) = bindPaymentMethods(payment)

    /**
     * A cell with a delivery date dropdown over the given days and a time dropdown over the
     * chosen day's slots.
     */
    abstract inner class SelectableDateAndTimePickerCellView : LinearLayout(context) {
        // Back-reference passed to DateSelectionAction, so that date picks land in this screen's
        // selectedDate.
        @JvmField
        val owner: CheckoutView = this@CheckoutView
        // Subclasses assign all four of these in their own init blocks; this class's init runs
        // before theirs, so they are still unset when timeSlotsView is assigned.
        lateinit var dateDropdown: HintSpinnerView
        lateinit var timeSpinner: HintSpinnerView
        lateinit var timeDropdown: HintSpinnerView
        lateinit var zoomLayout: ZoomLayout

        init {
            // Every new picker cell makes itself the screen's timeSlotsView, replacing any earlier
            // one.
            timeSlotsView = this
        }

        // Stores the dates on the screen, fills the date dropdown through DateAdapter and sends
        // each pick to DateSelectionAction; dateDropdown must already be assigned.
        fun bindDates(dates: List<Date>) {
            deliveryDates = dates
            dateDropdown.setAdapter(DateAdapter(context, dates))
            dateDropdown.onItemSelectedClickListener = DateSelectionAction(owner)
        }
    }

    /**
     * Sets the scroller's bottom padding to this view's height and keeps its other paddings, so
     * the last content can scroll clear of the pinned button; for example, a button 64px tall
     * gives 64px of bottom padding.
     */
    private fun View.applyBottomPadding(scroller: NestedScrollView) {
        fun update() {
            val h = height
            scroller.setPaddingRelative(
                scroller.paddingStart,
                scroller.paddingTop,
                scroller.paddingEnd,
                h
            )
        }
        // When a valid layout already exists, the height is current and is used at once; otherwise
        // the padding waits for the next layout pass.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            update()
        } else {
            this.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // The listener removes itself on its first call, so the padding is set only
                    // once and later changes in the button's height are not followed.
                    view.removeOnLayoutChangeListener(this)
                    update()
                }
            })
        }
    }


    /**
     * Every call runs a new builder. The corner radius is twice the resolved
     * "General.cornerRadius" dp value (a resolved 8 gives 16), the fill is the background colour
     * and the stroke is 2dp in gray5.
     */
    private fun getCardBackground(): Drawable {
        return BackgroundBuilder(context).apply {
            cornerRadius(DimensionResolver.getDp("General.cornerRadius", 9) * 2)
            fillColor(ColorPalette.background)
            val width =  2.dp()
            state.strokeWidth = width
            strokeColor(ColorPalette.gray5)
        }.build()
    }

    /**
     * The first call passes false to showProgress, and every later call passes true.
     */
    override fun showLoading() {
        showProgress(!firstLoad)
        firstLoad = false
    }



    /**
     * Rebuilds the payment rows from scratch; clicking a row sends its PaymentMethod to
     * onPaymentMethodSelected.
     */
    fun bindPaymentMethods(payment: List<PaymentMethod>) {
        paymentContainer.removeAllViews()
        payment.forEach { paymentOption ->
            val paymentOptionView = PaymentOptionView().apply {
                // A title in options takes priority over the method's own title.
                titleTextView.text = paymentOption.options?.title ?: paymentOption.title
                setSelected(paymentOption.selected)

                // The image source is chosen in this order: the options image URL, then a bundled
                // image named in paymentImageResources under this id, then a default credit-card
                // icon. For example, a method with no options whose id is missing from the map
                // gets the icon.
                when {
                    paymentOption.options != null -> {
                        setImageUrl(paymentOption.options.imageUrl)
                    }
                    // No options but we have a local resource for this payment
                    paymentImageResources.containsKey(paymentOption.id) -> {
                        paymentImageResources[paymentOption.id]?.let {
                            setImageRes(it)
                        }
                    }
                    // Fallback to default icon
                    else -> {
                        setIconRes("g_credit-card-outline")
                    }
                }
            }
            paymentContainer.addItem(
                paymentOptionView,
                LinearParams.matchWidthWrapHeight(),
            ) {
                onPaymentMethodSelected(paymentOption)
            }
        }
    }

    /**
     * Rebuilds the shipping rows. Only the first entry can become a ShippingMethodView with
     * pickers, and only when it is the selected entry or when no entry is selected; every other
     * row is a PriceOptionView.
     */
    fun bindShippingMethods(shippingList: List<ShippingMethod>) {
        shippingContainer.removeAllViews()
        val hasSelectedShipping = shippingList.any { it.selected }

        shippingList.forEachIndexed { index, shipping ->

            val shouldUseShippingView =
                index == 0 && (!hasSelectedShipping || shipping.selected)

            // Example: for [A, B] with nothing selected, A gets the pickers and B is a plain row.
            // With only B selected, index 0 fails the check, so both rows are plain and no picker
            // row is built.
            val shippingMethodView: LinearLayout = if (shouldUseShippingView) {
                ShippingMethodView().apply {
                    setSelected(shipping.selected)
                    titleView.setText(shipping.title)
                    val price = shipping.deliveryFee
                    // A zero fee leaves the price text unset; otherwise it shows the currency
                    // label, a space and the formatted fee.
                    if (price != 0.0) {
                        priceView.text = "${currencyManager.label} ${price.formatThreeDecimals()}"
                    }
                    // Marked as selected whatever shipping.selected says, so when no entry is
                    // selected the first row still appears chosen.
                    setSelected(true)
                    selectedShippingView = this
                }
            } else {
                // Every plain row built clears the chosen date and time, so any list with more
                // than one entry resets them.
                selectedDate = null
                selectedTime = null
                PriceOptionView().apply {
                    titleTextView.text = shipping.title
                    // A zero fee gives an empty string; otherwise the label and amount are joined
                    // with no space between them.
                    priceTextView.text = shipping.deliveryFee
                        .takeIf { it != 0f.toDouble() }
                        ?.let { cost ->
                            "${currencyManager.label}${cost.formatThreeDecimals()}"
                        } ?: ""
                    setSelected(shipping.selected)
                }
            }
            // Each row's click sends its ShippingMethod to onShippingMethodSelected, and each row
            // gets a bottom margin of one spacing.
            shippingContainer.addItem(
                shippingMethodView,
                LinearParams.matchWidthWrapHeight().apply {
                    // inter-item spacing only at the bottom of each row
                    setMarginsRelative(0, 0, 0, spacing)
                },
            ) {
                onShippingMethodSelected(shipping)
            }
        }
    }

    /**
     * A plain gray view; its height comes from the LayoutParams that callers pass, which is 10dp
     * here.
     */
    private fun createDivider(): View =
        View(context).apply {
            applyBackgroundColor(ColorPalette.gray5)
        }



    /**
     * A captioned header; the optional view is added as content 40dp wide and full height.
     */
    private fun createSectionHeader(iconView: View?, caption: String): LabeledContainer {
        return LabeledContainer(context).also {
            it.setText(caption)
            if (iconView != null) {
                it.addContent(iconView, LinearParams(40.dp(), ViewGroup.LayoutParams.MATCH_PARENT))
            }

        }
    }

    /**
     * A payment row: an OptionRowView with spacing above and below, and no side padding or card
     * background.
     */
    inner class PaymentOptionView : OptionRowView(context) {
        init {
            setPaddingRelative(0, spacing, 0, spacing)
        }
    }
    /**
     * Three gray price rows, a divider and then a bold grand total; bindCheckoutState writes their
     * price texts.
     */
    inner class OrderSummaryView(context: Context) : LinearLayout(context) {

        public val subtotalView: PriceView
        public val discountView: PriceView
        public val deliveryView: PriceView
        public val grandTotalView:PriceView
        init {
            orientation = VERTICAL
            isClickable = true
            subtotalView = PriceView(context, currencyManager).apply {
                setTitleText(localized("Sub Total") + ":")
                setTextColor(ColorPalette.gray3)
            }
            addView(subtotalView, LinearParams.matchWidthWrapHeight())

            discountView = PriceView(context, currencyManager).apply {
                setTitleText(localized("Discount") + ":")
                setTextColor(ColorPalette.gray3)
            }
            addView(discountView, LinearParams.matchWidthWrapHeight())

            deliveryView = PriceView(context, currencyManager).apply {
                setTitleText(localized("Delivery Charge") + ":")
                setTextColor(ColorPalette.gray3)
                visibility = View.VISIBLE
            }
            // A 10dp gap before the divider; the grand total takes the same gap after it.
            addView(deliveryView, LinearParams.matchWidthWrapHeight().apply {
                setMarginsRelative(0, 0, 0, 20.dp() / 2)
            })


            val dive = View(context)
            dive.applyBackgroundColor(ColorPalette.gray5)
            addView(dive, LinearParams.divider())

            grandTotalView = PriceView(context, currencyManager).apply {
                setTitleText(localized("Grand Total") + ":")
                setTypography(Typography.B16)
            }
            addView(grandTotalView, LinearParams.matchWidthWrapHeight().apply { setMarginsRelative(0, 20.dp() / 2, 0, 0) })
        }
    }

    /**
     * A card holding the single place-order button.
     */
    inner class PlaceOrderView : CardLayout(context) {
        init {
            isClickable = true
            addView(
                AnimatedButton.PrimaryButton(context).also { placed ->
                    placed.setText(localized("Place Order"))
                    // Sends the current selectedDate and selectedTime, either of which may still
                    // be null.
                    placed.setOnClickListener { onDateTimeSelected(selectedDate, selectedTime) }
                },
                LinearParams.matchWidthWrapHeight()
            )
        }
    }

    /**
     * The shipping row with pickers: a card whose title line holds the price and a radio, followed
     * by a date row and a time row inside rowLayout.
     */
    inner class ShippingMethodView : SelectableDateAndTimePickerCellView() {
        val titleView: LabeledContainer
        val priceView: CaptionTextView
        val radioButton: RadioButton
        lateinit var dateView: HintSpinnerView
        lateinit var timeView: HintSpinnerView
        val rowLayout: ZoomLinearLayout
        init {
            orientation = VERTICAL
            clipToPadding = false
            clipChildren = false
            background = getCardBackground()
            this.setPadding(spacing, spacing, spacing, spacing)
            titleView = LabeledContainer(context).also {
                it.setTypography(Typography.B14)
                it.gravity = Gravity.CENTER_VERTICAL
                addView(it, LinearParams.matchWidthWrapHeight().apply {
                    setMarginsRelative(0, 0, 0, spacing)
                })
            }
            priceView = CaptionTextView(context).also {
                it.applyTextColor(ColorPalette.gray1)
                it.applyTypography(Typography.B14)
            }
            radioButton = RadioButton(context).also {
                // The radio does not react to taps itself; its state follows setSelected.
                it.isClickable = false
            }
            // The price and the radio are added as content of the title container.
            titleView.addContent(priceView, LinearParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
            titleView.addContent(radioButton, LinearParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))

            rowLayout = ZoomLinearLayout(context).apply {
                clipToPadding = false
                clipChildren = false
            }

            // Date row: calendar icon and date picker
            val dateLayout = LinearLayout(rowLayout.context).apply {
                orientation = HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }
            dateLayout.addView(ErrorIndicator(context).apply {
                setIcon("calendar")
                setColor(ColorPalette.tint)
            }, LinearParams(30.dp(), 30.dp()).apply {
                setMarginsRelative(0, 0, spacing, 0)
            })
            dateView = HintSpinnerView(context, this@CheckoutView.localizationManager)
            dateLayout.addView(dateView, LinearParams.ratioWrapHeight())
            rowLayout.addView(dateLayout, LinearParams.matchWidthWrapHeight())

            // Time row: clock icon and time picker
            val timeLayout = LinearLayout(rowLayout.context).apply {
                orientation = HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }
            timeLayout.addView(ErrorIndicator(context).apply {
                setIcon("clock")
                setColor(ColorPalette.tint)
            }, LinearParams(30.dp(), 30.dp()).apply {
                setMarginsRelative(0, 20.dp() / 2, spacing, 0)
            })

            timeView = HintSpinnerView(context, this@CheckoutView.localizationManager).also { view ->
                view.updateHint(localized("Select Delivery Time"))
                timeLayout.addView(view, LinearParams.ratioWrapHeight().apply {
                    setMarginsRelative(0, 20.dp() / 2, 0, 0)
                })
            }
            // The time row goes in through addRow, unlike the date row; it is the last child,
            // which setSelected refreshes.
            rowLayout.addRow(timeLayout, LinearParams.matchWidthWrapHeight())

            addView(rowLayout, LinearParams.matchWidthWrapHeight().apply { setMarginsRelative(0, 0, 0, 20.dp() / 2) })
        }


        /**
         * Runs after the block above, so the views already exist when the parent's lateinit fields
         * are pointed at them; timeSpinner and timeDropdown share one view, and bindDates works
         * only after this block.
         */
        init {
            dateDropdown = dateView
            timeSpinner = timeView
            timeDropdown = timeView
            zoomLayout = rowLayout
        }

        /**
         * Keeps the radio in step with the selection; only on an actual change is the last child
         * of rowLayout, the time row, passed to refreshChild.
         */
        override fun setSelected(value: Boolean) {
            super.setSelected(value)
            if (radioButton.isChecked != value) {
                radioButton.isChecked = value
                rowLayout.getChildAt(rowLayout.childCount - 1)?.let {
                    rowLayout.refreshChild(it)
                }
            }
        }
    }

    /**
     * Image, icon, title, price and radio sit in one horizontal line; the image and icon start
     * hidden, and whichever setter is used reveals its view.
     */
    open class OptionRowView(context: Context) : LinearLayout(context) {
        val imageView: ImageView
        val iconView: ErrorIndicator
        val titleTextView: CaptionTextView
        val priceTextView: CaptionTextView
        val radioButton: RadioButton

        init {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL

            imageView = ImageView(context).also {
                it.visibility = View.GONE
                addView(it, LinearParams(30.dp(), 30.dp()).apply { setMarginsRelative(0, 0, 20.dp() / 2, 0) })
            }

            iconView = ErrorIndicator(context).also {
                it.visibility = View.GONE
                it.setColor(ColorPalette.tint)
                addView(it, LinearParams(30.dp(), 30.dp()).apply { setMarginsRelative(0, 0, 20.dp() / 2, 0) })
            }

            titleTextView = CaptionTextView(context).also {
                it.applyTextColor(ColorPalette.gray1)
                it.applyTypography(Typography.B14)
                addView(it, LinearParams.ratioWrapHeight())
            }

            priceTextView = CaptionTextView(context).also {
                it.applyTextColor(ColorPalette.gray1)
                it.applyTypography(Typography.B14)
                addView(it, LinearParams.wrapContent())
            }

            radioButton = RadioButton(context).also {
                it.isClickable = false
                addView(it, LinearParams.wrapContent())
            }
        }

        /**
         * Reveals the icon view; the image view stays hidden.
         */
        fun setIconRes(iconRes: String) {
            iconView.visibility = View.VISIBLE
            iconView.setIcon(iconRes)
        }

        fun setImageRes(imageRes: String) {
            imageView.visibility = View.VISIBLE
            val resources = context
            // Copies the bundled image resource into the cache directory; any failure leaves the image empty
            val imageFile = try {
                val resource = ResourceProvider.getInstance().getResourceSafely(imageRes, Resource.Type.Image)
                // The cache file is named after the resource, so calls with the same name
                // overwrite the same file.
                val file = File(resources.cacheDir, imageRes)
                resource.copyTo(file)
                file
            } catch (e: Throwable) {
                null
            }
            // Picasso loads the copied file into the image view, which is already visible.
            if(imageFile != null) Picasso.get().load(imageFile).into(imageView)
        }
        /**
         * Reveals the image view and loads it through ImageRequester with the URL as its source.
         */
        fun setImageUrl(imageUrl: String) {
            imageView.visibility = View.VISIBLE
            ImageRequester(context).apply {
                this.source = imageUrl
            }.into(imageView)
        }

        /**
         * The radio is written only when it differs from the new state.
         */
        override fun setSelected(value: Boolean) {
            super.setSelected(value)
            if (radioButton.isChecked != value) {
                radioButton.isChecked = value
            }
        }
    }

    /**
     * A shipping row without pickers: an OptionRowView with a card background and one spacing of
     * padding on every side.
     */
    inner class PriceOptionView : OptionRowView(context) {
        init {
            setPadding(spacing, spacing, spacing, spacing)
            background = getCardBackground()
        }
    }
}
