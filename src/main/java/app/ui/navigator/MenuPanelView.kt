/*
 * Builds a scrollable side menu: a frame with a colored background holds a ScrollView whose
 * vertical container starts with a logo, and addItem appends one icon-and-label row per call below
 * it, in call order. The sizes of the logo and its margins are derived from the panel width
 * computed in init, which is the smaller of 80% of the screen width and 310.dp.
 */
package app.ui.navigator

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import drawable.BackgroundBuilder
import app.ext.dp
import app.icon.ResourceProvider
import app.language.LanguageManager
import app.ext.textColor
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import com.gardavan.app.presentation.view.Typography
import java.io.File
import kotlin.math.min
import layout.FrameParams
import layout.LinearParams
import layout.MatchWidthParams
import style.ColorPalette
import zoom.ErrorIndicator
import app.ext.applyTypography
import app.ext.setMarginsEdges
import com.squareup.picasso.Picasso

@SuppressLint("ViewConstructor")
class MenuPanelView(
    context: Context,
    screenWidth: Int,
    localizationManager: LanguageManager
) : FrameLayout(context) {

    val sectionSpacing: Int
    val itemMarginStart: Int
    val itemMarginTop: Int
    val itemMarginBottom: Int
    val itemContainer: LinearLayout

    val viewWidth: Int

    init {
        // Calculate Dimensions
        val width80 = (screenWidth * 0.8).toInt()
        viewWidth = min(width80, 310.dp)

        // Initialize Metrics
        sectionSpacing = viewWidth / 4
        itemMarginStart = 20.dp * 2
        itemMarginTop = 20.dp / 2
        itemMarginBottom = 20.dp

        // RTL Logic
        val startMargin = if (localizationManager.isRtl()) 24.dp else 0
        val endMargin = if (localizationManager.isRtl()) 0 else 24.dp

        // 1. Set up the FrameLayout Background
        background = BackgroundBuilder(context).apply {
            fillColor = ColorPalette.background
            insets(startMargin, endMargin, 0, 0)
        }.build()

        // A clickable frame consumes taps on its empty areas, so they do not reach views behind
        // the panel.
        isClickable = true

        // 2. Set up the inner ScrollView
        val scrollView = ScrollView(context).apply {
            // Stretches the item container to at least the visible height when the items are
            // shorter than the screen.
            isFillViewport = true
        }

        // 3. Set up the item container (vertical LinearLayout)
        itemContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL

            // 4. Add Logo ImageView
            val logoImage = ImageView(context).apply {
                // A missing logo or a failed copy to the cache is swallowed and just leaves the
                // image empty.
                val logoFile: File? = try {
                    val resource = ResourceProvider.getInstance().getResource("logo", Resource.Type.Image)
                    File(context.cacheDir, "logo").also { resource.copyTo(it) }
                } catch (e: Throwable) {
                    null
                }
                if (logoFile != null) {
                    Picasso.get().load(logoFile).into(this)
                }
            }

            // Center the logo and set its size
            val logoParams = LinearParams(
                sectionSpacing * 2, sectionSpacing
            ).apply {
                // The logo is twice as wide as it is tall; in the example above it is 432 by 216,
                // with top and bottom margins of 216 - 60 = 156, since itemMarginBottom is 20.dp =
                // 60.
                gravity = Gravity.CENTER_HORIZONTAL
                setMarginsEdges(0, sectionSpacing - itemMarginBottom, 0, sectionSpacing - itemMarginBottom)
            }
            addView(logoImage, logoParams)
        }

        scrollView.addView(itemContainer, MatchWidthParams.Factory.create())
        addView(scrollView, FrameParams.matchParent())
    }

    // MARK: - MenuItemView
    // Nested class to handle the icon and text layout
    class MenuItemView(
        context: Context,
        icon: String?,
        label: String?
    ) : LinearLayout(context) {

        init {
            orientation = LinearLayout.HORIZONTAL

            // 1. Create Icon View
            val iconView = ErrorIndicator(context).apply {
                setColor(ColorPalette.gray3)
                // A null icon name is passed on as an empty string.
                setIcon(icon.orEmpty())
            }

            val iconSize = 24.dp
            val iconParams = LinearParams(
                iconSize, iconSize
            ).apply {
                setMarginsEdges(0, 0, 20.dp, 0)
            }
            addView(iconView, iconParams)

            // 2. Create Label View
            val labelView = CaptionTextView(context).apply {
                text = label
                applyTypography(Typography.B14)
                textColor = ColorPalette.gray1
            }

            addView(labelView, LinearParams.createWeightedWrapHeight())
        }
    }

    // Public method to add a configured MenuItemView to the container
    fun addItem(label: String?, icon: String?, listener: View.OnClickListener?) {
        // Create the item
        val item = MenuItemView(context, icon, label).apply {
            // A null listener leaves the row with no click handler.
            setOnClickListener(listener)
        }

        // Create layout parameters with margins
        val itemParams = LinearParams.matchWidth().apply {
            // Rows are indented 40.dp at the start, with 10.dp above and 20.dp below each.
            setMarginsEdges(itemMarginStart, itemMarginTop, 0, itemMarginBottom)
        }

        itemContainer.addView(item, itemParams)
    }
}
