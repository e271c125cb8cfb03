/*
 * Builds the address book screen in code: a paged grid of addresses, an empty-state panel and a
 * bar with an add button, all stacked in one FrameLayout that is handed to the inherited state
 * layout. The constructor's callbacks go straight into the adapter and both add buttons, so clicks
 * leave this view without further handling. The state overrides switch which children are visible
 * or forward a retry to the adapter. positionsState lets the owner save and restore the grid's
 * scroll position through its layout manager.
 */
package com.gardavan.app.presentation.ui.screen.address

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import androidx.core.view.isGone
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePaddingRelative
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helpers.AppUtils
import app.icon.ResourceProvider
import app.language.LanguageManager
import app.listeners.BounceTouchListener
import app.recycler.ExcludingSpacingDecoration
import app.recycler.setupPagingAdapter
import app.support.AndroidHelpers
import app.ui.home.LayoutSpecs
import app.ui.navigator.ActionBarView
import app.ui.navigator.CaptionTextView
import app.ui.navigator.CardLayout
import app.ui.navigator.ScreenLayout
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import com.gardavan.app.core.entity.Address
import com.gardavan.app.presentation.ui.common.recycler.adapter.AddressPagingRecyclerAdapter
import com.gardavan.app.presentation.ui.common.recycler.adapter.WrapGridLayoutManager
import com.gardavan.app.presentation.view.Typography
import drawable.BackgroundBuilder
import java.io.File
import layout.FrameParams
import layout.LinearParams
import style.ColorPalette
import style.DimensionResolver
import app.ext.setSingleLineEllipsis
import app.ext.applyTextColor
import com.squareup.picasso.Picasso
import ui.animation.PulseAnimator
import zoom.ErrorIndicator

/**
 * Has only this constructor, so it can be built in code but not inflated from XML; viewWidth
 * decides the grid's span count, spacing and item size.
 */
@SuppressLint("ViewConstructor")
class AddressView(
    context: Context,
    localizationManager: LanguageManager,
    viewWidth: Int,
    private val onItemClick: (Address.Item) -> Unit,
    private val onAddAddress: () -> Unit,
    private val onItemAction: ((Address.Item) -> Unit)?,
) : ScreenLayout.StateLayout(context, localizationManager, true) {

    /**
     * Public and lateinit, but assigned inside the recyclerView setup during init, so it is ready
     * once the constructor returns; retryAction relies on it.
     */
    lateinit var addressAdapter: AddressPagingRecyclerAdapter
    private val recyclerView: RecyclerView
    private val emptyStateView: EmptyStateView
    private val bottomBar: AddButtonBar
    /**
     * Makes showLoading pass false to showProgress on its first call and true on every call after.
     */
    private var isFirstLoad = true

    init {
        (actionBar as? ActionBarView.BackActionBar)?.setTitle(localized("Address Book"))

        // FrameLayout draws later children over earlier ones, so the bottom bar, added last,
        // overlays the list.
        val container = FrameLayout(context).apply {
            clipChildren = false
            clipToPadding = false
            visibility = GONE
        }

        recyclerView = RecyclerView(context).apply {
            clipToPadding = false
            clipChildren = false

            // Span count, spacing and item size all come from the width passed in, and the same
            // spec feeds the decoration, the side padding, the adapter and the layout manager.
            val spec = LayoutSpecs.narrowSpec.sizeFor(viewWidth)
            val sCount = spec.spanCount
            val sSpacing = spec.spacing
            addItemDecoration(ExcludingSpacingDecoration(sCount, sSpacing))

            // Half the spacing goes on each side; a spacing of 16 gives 8 on the start and end.
            val sideMargin = sSpacing / 2
            setPaddingRelative(sideMargin, 0, sideMargin, 0)

            addressAdapter = AddressPagingRecyclerAdapter(spec.itemSize, onItemClick, onItemAction)

            layoutManager = WrapGridLayoutManager(context, sCount)
            setupPagingAdapter(addressAdapter)
        }

        container.addView(recyclerView, FrameParams.Factory.createMatchParent())

        emptyStateView = EmptyStateView().apply {
            visibility = GONE
        }
        // Centered, with horizontal margins of dpToPx(20) on both sides so the panel stays clear
        // of the screen edges.
        val lp = FrameParams.Factory.createMatchWidthWrapHeight().apply {
            gravity = Gravity.CENTER
            AppUtils.setMarginsEdges(
                this,
                AndroidHelpers.dpToPx(20),
                0,
                AndroidHelpers.dpToPx(20),
                0
            )
        }
        container.addView(emptyStateView, lp)

        bottomBar = AddButtonBar()
        val lpBottom = FrameParams.Factory.createMatchWidthWrapHeight().apply {
            gravity = Gravity.BOTTOM
        }

        container.addView(bottomBar, lpBottom)

        // Keep the last list items clear of the bottom bar
        if (ViewCompat.isLaidOut(bottomBar) && !bottomBar.isLayoutRequested) {
            recyclerView.updatePaddingRelative(bottom = bottomBar.height)
        } else {
            // The listener removes itself on the first layout, so the bottom padding is set once
            // from the bar's first height, and later changes to that height do not update it.
            bottomBar.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    recyclerView.updatePaddingRelative(bottom = v.height)
                }
            })
        }
        setContentView(container, false)
    }

    override fun showData() {
        showContent()
        recyclerView.isVisible = true
        bottomBar.isVisible = true
        emptyStateView.isGone = true
    }

    /**
     * The empty panel carries its own add button, so the bottom bar is hidden here and only one
     * add button shows.
     */
    override fun showEmpty() {
        showContent()
        recyclerView.isGone = true
        bottomBar.isGone = true
        emptyStateView.isVisible = true
    }

    override fun showLoading() {
        showProgress(!isFirstLoad)
        isFirstLoad = false
    }

    /**
     * Each read returns a fresh lambda that calls retry on the adapter.
     */
    override val retryAction: () -> Unit
        get() = {
            addressAdapter.retry()
        }

    /**
     * Both accessors cast the layout manager set in init to LinearLayoutManager, so they throw
     * ClassCastException if it is replaced by one outside that type.
     */
    var positionsState: Parcelable?
        get() = (recyclerView.layoutManager as LinearLayoutManager).onSaveInstanceState()
        set(savedPosition) {
            (recyclerView.layoutManager as LinearLayoutManager).onRestoreInstanceState(savedPosition)
        }

    /**
     * Card that hosts one full-width add button at the bottom of the screen; being clickable, it
     * takes touches that land on it instead of letting them reach list items underneath.
     */
    inner class AddButtonBar : CardLayout(context) {
        init {
            isClickable = true

            addView(AddNewAddressButton(), LinearParams.Factory.createMatchWidthWrapHeight())
        }
    }

    /**
     * Used in two places, the bottom bar and the empty panel; each instance runs the same
     * onAddAddress callback.
     */
    @SuppressLint("ClickableViewAccessibility")
    inner class AddNewAddressButton : LinearLayout(context) {
        init {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER

            val cornerRadius = DimensionResolver.getDp("General.cornerRadius", 9)

            background = BackgroundBuilder(context).run {
                setCornerRadius(cornerRadius)
                setFillColor(ColorPalette.tint)
                build()
            }

            setOnClickListener { onAddAddress() }

            val plusIcon = ErrorIndicator(context).apply {
                setIcon("plus")
                setColor(ColorPalette.background)
            }
            // The plus icon is a dpToPx(20) square with an end margin of half that value, for
            // example 20 when dpToPx(20) returns 40, separating it from the label.
            val iconSize = AndroidHelpers.dpToPx(20)
            addView(plusIcon, LinearParams(iconSize, iconSize).apply {
                AppUtils.setMarginsEdges(
                    this,
                    0,
                    0,
                    AndroidHelpers.dpToPx(20) / 2,
                    0
                )
            })

            val textView = CaptionTextView(context).apply {
                text = localized("Add New Address")
                textAlignment = TEXT_ALIGNMENT_CENTER

                // The label's minimum height, read from General.buttonHeight with 50 passed as the
                // default, sets the tappable height of the whole button, since the row wraps its
                // content.
                minimumHeight = DimensionResolver.getDp("General.buttonHeight", 50)
                gravity = Gravity.CENTER

                setSingleLineEllipsis()

                AppUtils.applyTypography(
                    this,
                    Typography.B16
                )

                applyTextColor(ColorPalette.background)
            }
            addView(textView, LinearParams.Factory.createWrapContent())

            // Both a click listener and this touch listener are set: the pulse feedback comes from
            // the touch listener, and onAddAddress is run by the click listener.
            val pulseAnimator = PulseAnimator(this)
            setOnTouchListener(BounceTouchListener(pulseAnimator))
        }
    }

    /**
     * Centered column of image, message and a second add button; shown only through showEmpty.
     */
    inner class EmptyStateView : LinearLayout(context) {
        init {
            orientation = VERTICAL
            gravity = Gravity.CENTER

            val imageView = ImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                run {
                    // The image resource is copied into a cache file named address each time this
                    // view is built; any Throwable during lookup or copy leaves ext null and the
                    // view without an image instead of failing construction.
                    val ext = try {
                        val resource = ResourceProvider.getInstance().getResource(
                            "address", Resource.Type.Image
                        )
                        File(context.cacheDir, "address").also { resource.copyTo(it) }
                    } catch (t: Throwable) {
                        null
                    }
                    // Picasso loads the copied file into this ImageView asynchronously.
                    if (ext != null) Picasso.get().load(ext).into(this)
                }
            }
            val imageSize = AndroidHelpers.dpToPx(150)
            addView(
                imageView,
                LinearParams(imageSize, imageSize)
            )

            val textView = CaptionTextView(context).apply {
                text = localized("Address book is empty")
                AppUtils.applyTypography(
                    this,
                    Typography.B16
                )

                applyTextColor(ColorPalette.gray1)
                setLineSpacing(
                    AndroidHelpers.dpToPx(2).toFloat(), 1F
                )
                textAlignment = TEXT_ALIGNMENT_CENTER
            }
            addView(textView, LinearParams.Factory.createWrapContent().apply {
                AppUtils.setMarginsEdges(
                    this, 0, AndroidHelpers.dpToPx(20), 0, 0
                )
            })

            // The button sits twice as far below the text as the text sits below the image:
            // dpToPx(20) * 2 versus dpToPx(20).
            addView(
                AddNewAddressButton(), LinearParams.Factory.createMatchWidthWrapHeight().apply {
                    AppUtils.setMarginsEdges(
                        this, 0, AndroidHelpers.dpToPx(20) * 2, 0, 0
                    )
                })
        }
    }
}
