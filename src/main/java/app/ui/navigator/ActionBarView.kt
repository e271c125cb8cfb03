package app.ui.navigator

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.updateLayoutParams
import app.ext.applyTextColor
import app.ext.applyTypography
import app.ext.setMarginsEdges
import app.ext.setSingleLineEllipsis
import app.icon.ResourceProvider
import app.language.LanguageManager
import app.support.AndroidHelpers
import androidx.navigation.findNavController
import com.squareup.picasso.Picasso
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import com.gardavan.app.presentation.view.Typography
import layout.FrameParams
import layout.LinearParams
import style.ColorPalette
import style.DimensionResolver
import zoom.ErrorIndicator
import java.io.File

/*
 * Provides an action bar with start and end areas for adding icons and other views.
 * Useful for creating action bars with configurable icons and handling their interactions.
 *
 * Field itemMargin: Margin used between items in the action bar.
 * Field defaultItemPaddingScale: Padding of an item as a share of the bar height.
 * Field startLayout: Layout for the start section of the action bar, typically used for navigation icons.
 * Field endLayout: Layout for the end section of the action bar, typically used for action icons.
 * Method addEndItem(bar, image, listener): Adds an icon to the end layout with the default padding and no margin.
 * Method addStartItem(icon, listener): Adds an item to the start layout of the action bar.
 * Method addEndView(view, paddingScale, margin, listener): Adds a view to the end layout with specified padding scale, end margin, and click listener.
 */

abstract class ActionBarView(context: Context) : FrameLayout(context) {
    val itemMargin = AndroidHelpers.dpToPx(20)
    /**
     * Example: a 132px bar gives 42px padding per side, leaving 48px for the icon.
     */
    var defaultItemPaddingScale = 0.32
    val startLayout: LinearLayout
    val endLayout: LinearLayout

    companion object {
        private const val defaultState = 0

        fun addEndItem(bar: ActionBarView, image: ErrorIndicator, listener: View.OnClickListener) {
            val margin = 0
            bar.addEndView(
                image,
                bar.defaultItemPaddingScale,
                margin,
                listener
            )
        }
    }

    init {
        // The subclass type is already known during base init. HomeActionBar still sets
        // minimumHeight again itself.
        val actionBarHeight = if (this is HomeActionBar) {
            DimensionResolver.getDp(
                "General.ActionBar.homeHeight",
                57
            )
        } else {
            DimensionResolver.getDp(
                "General.ActionBar.pageHeight",
                44
            )
        }
        minimumHeight = actionBarHeight

        endLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }

        // Added before startLayout, so the start section draws above it where they overlap. A
        // title added later draws above both.
        addView(endLayout, FrameParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        })

        startLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }

        addView(startLayout, FrameParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        })
    }

    open fun addStartItem(icon: ErrorIndicator, listener: View.OnClickListener) {
        icon.setOnClickListener(listener)
        // Items are square, with a side equal to the bar's minimumHeight, so padding scales with
        // the bar height.
        val paddingValue = (minimumHeight * defaultItemPaddingScale).toInt()
        icon.setPadding(paddingValue, paddingValue, paddingValue, paddingValue)
        startLayout.addView(icon, LinearParams(minimumHeight, minimumHeight))
    }

    open fun addEndView(
        view: FrameLayout,
        paddingScale: Double,
        margin: Int,
        listener: View.OnClickListener
    ) {
        view.setOnClickListener(listener)
        val paddingValue = (minimumHeight * paddingScale).toInt()
        view.setPadding(paddingValue, paddingValue, paddingValue, paddingValue)
        val itemParams =
            LinearParams(minimumHeight, minimumHeight).apply {
                setMarginsEdges(0, 0, margin, 0)
            }
        endLayout.addView(view, itemParams)
    }

    @SuppressLint("ViewConstructor")
    class HomeActionBar(context: Context, goHome: () -> Unit) : ActionBarView(context) {
        init {
            minimumHeight = DimensionResolver.getDp(
                "General.ActionBar.homeHeight",
                57
            )

            val logoImageView = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE

                // The logo resource is written to the cache directory and loaded from there
                val logo: File? = try {
                    val resource = ResourceProvider.getInstance()
                        .getResource("logo", Resource.Type.Image)
                    val file = File(context.cacheDir, "logo")
                    resource.copyTo(file)
                    file
                } catch (e: Throwable) {
                    null
                }
                if (logo != null) {
                    Picasso.get().load(logo).into(this)
                }

                setOnClickListener { goHome() }
                val contentInset = AndroidHelpers.dpToPx(20) / 2
                setPadding(contentInset, contentInset, contentInset, contentInset)
            }
            addView(logoImageView, FrameParams(
                AndroidHelpers.dpToPx(133),
                DimensionResolver.getDp(
                    "General.ActionBar.homeHeight",
                    57
                )
            ).apply {
                gravity = Gravity.CENTER
            })
        }
    }

    @SuppressLint("ViewConstructor")
    class BackActionBar(context: Context, localizationManager: LanguageManager, goBack: (() -> Unit)?) : ActionBarView(context) {
        private val titleView: CaptionTextView
        val backButton: ErrorIndicator

        init {
            // Must be assigned before addStartItem below, because the override calls
            // updateMargins, which uses titleView.
            titleView = CaptionTextView(context).apply {
                applyTypography(Typography.B16)
                applyTextColor(ColorPalette.gray1)
                setSingleLineEllipsis()
            }
            addView(titleView, FrameParams.Factory.createWrapContent().apply {
                gravity = Gravity.CENTER
            })

            backButton = ErrorIndicator(context).apply {
                setIcon("back")
                // Turns the back arrow around in RTL layouts.
                if (localizationManager.isRtl()) {
                    rotation = 180f
                }
                setColor(ColorPalette.gray1)
            }

            // With no callback, the click navigates up.
            if (goBack != null) {
                addStartItem(backButton) { goBack() }
            } else {
                addStartItem(backButton) { findNavController().navigateUp() }
            }
        }

        override fun addStartItem(icon: ErrorIndicator, listener: View.OnClickListener) {
            super.addStartItem(icon, listener)
            // Every added item can widen a section, so the title margins are recomputed each time.
            updateMargins()
        }

        override fun addEndView(
            view: FrameLayout,
            paddingScale: Double,
            margin: Int,
            listener: View.OnClickListener
        ) {
            super.addEndView(view, paddingScale, margin, listener)
            updateMargins()
        }

        fun setTitle(title: String) {
            titleView.text = title
        }

        @set:JvmName("assignTitle")
        var title: String
            get() = titleView.text.toString()
            set(value) = setTitle(value)

        // Keeps the centered title clear of the wider of the start and end sections
        fun updateMargins() {
            // UNSPECIFIED measuring gives each section its natural width.
            val startMeasuredWidth = startLayout.apply {
                measure(defaultState, defaultState)
            }.measuredWidth
            val endMeasuredWidth = endLayout.apply {
                measure(defaultState, defaultState)
            }.measuredWidth
            // Example: start 132, end 0, 2dp = 6 and itemMargin / 2 = 30 give 168 on both sides.
            // Equal margins keep the title centred.
            val maxMeasuredWidth = maxOf(startMeasuredWidth, endMeasuredWidth) + AndroidHelpers.dpToPx(2) + (itemMargin / 2)

            // Applied only when the params carry margins.
            titleView.updateLayoutParams {
                (this as? ViewGroup.MarginLayoutParams)?.apply {
                    marginEnd = maxMeasuredWidth
                    marginStart = maxMeasuredWidth
                }
            }
        }
    }
}
