/*
 * Builds an order-confirmation screen in code as a ConstraintLayout: an image, a title, a
 * description line, a tappable order ID card, a note box and a Done button. The init block creates
 * each child, gives it a generated ID and adds it. A ConstraintSet cloned from the finished layout
 * then chains the first five views vertically in packed style above the button, which is pinned to
 * the bottom. Taps on the card call onOrderIdClick with orderId, and the Done button reaches
 * onDoneClick through DoneClickListener. The nested OrderIdCard draws a bordered, elevated row
 * holding a label, "#" plus the order ID, and an arrow icon that is turned around for
 * right-to-left languages.
 */
package app.order.success

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.CHAIN_PACKED
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import app.helpers.AppUtils
import app.icon.ResourceProvider
import app.language.LanguageManager
import app.support.AndroidHelpers
import app.ui.navigator.AnimatedButton
import app.ui.navigator.CaptionTextView
import com.squareup.picasso.Picasso
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import com.gardavan.app.presentation.view.Typography
import drawable.BackgroundBuilder
import layout.ConstraintParams as ConstraintLayoutParams
import layout.LinearParams as LinearLayoutParams
import style.ColorPalette
import style.DimensionResolver
import app.ext.applyTextColor
import zoom.ErrorIndicator
import java.io.File

/**
 * Lint's ViewConstructor check is suppressed because this view has only a custom constructor, so
 * it cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class OrderSuccessView(
    context: Context,
    private val localizationManager: LanguageManager,
    private val orderId: String,
    val onDoneClick: () -> Unit,
    private val onOrderIdClick: (String) -> Unit,
) : ConstraintLayout(context) {

    /**
     * Pixel value of 20dp, used as the horizontal padding of the two text views and as most of the
     * vertical gaps between chained views.
     */
    private val spacing = AndroidHelpers.dpToPx(20)
    private val orderIdCard: OrderIdCard
    private val noteView: CaptionTextView

    init {
        // Clipping is turned off so children drawn past their bounds, such as the order card's
        // elevation shadow, are not cut off at this layout's padding.
        clipToPadding = false
        clipChildren = false

        val padding = AndroidHelpers.dpToPx(20)
        setPadding(padding, padding, padding, padding)

        val imageView = ImageView(context).apply {
            // Every child gets a generated ID because ConstraintSet can only connect views by ID.
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.FIT_CENTER
            // Copies the "successOrder" image resource into the cache and shows it; skipped on failure
            val file: File? = try {
                val resource = ResourceProvider.getInstance().getResource("successOrder", Resource.Type.Image)
                File(context.cacheDir, "successOrder").also { resource.copyTo(it) }
            } catch (e: Throwable) {
                // Any failure while fetching or copying the image leaves file null, so the image
                // view stays blank but still takes up its 150dp square in the chain.
                null
            }
            if (file != null) {
                // Picasso loads the cached file asynchronously into this ImageView.
                Picasso.get().load(file).into(this)
            }
            val size = AndroidHelpers.dpToPx(150)
            this@OrderSuccessView.addView(this, ConstraintLayoutParams(size, size))
        }

        val titleTextView = CaptionTextView(context).apply {
            text = localized("Congratulations!")
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            id = View.generateViewId()
            setPaddingRelative(spacing, ZERO, spacing, ZERO)
            AppUtils.applyTypography(this, Typography.B16)
            applyTextColor(ColorPalette.gray1)
            setLineSpacing(AndroidHelpers.dpToPx(2).toFloat(), 1f)
            // Wrap-content width combined with the start and end connections to the parent below
            // centers each text view horizontally.
            this@OrderSuccessView.addView(this, ConstraintLayoutParams.wrapContent())
        }
        val successDescriptionTextView = CaptionTextView(context).apply {
            text = localized("Purchase was successful.")
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            id = View.generateViewId()
            setPaddingRelative(spacing, ZERO, spacing, ZERO)
            AppUtils.applyTypography(this, Typography.R14)
            applyTextColor(ColorPalette.gray2)
            setLineSpacing(AndroidHelpers.dpToPx(2).toFloat(), 1f)
            this@OrderSuccessView.addView(this, ConstraintLayoutParams.wrapContent())
        }

        // The card is 240dp wide and centered by its start and end connections.
        orderIdCard = OrderIdCard(
            context, localizationManager, orderId).apply {
            id = View.generateViewId()
            // The click hands the orderId given to this view's constructor to the callback.
            setOnClickListener { onOrderIdClick.invoke(orderId) }
            this@OrderSuccessView.addView(this, ConstraintLayoutParams(
                AndroidHelpers.dpToPx(240),
                ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        noteView = CaptionTextView(context).apply {
            id = View.generateViewId()
            background = BackgroundBuilder(context).apply {
                cornerRadius = DimensionResolver.dimension("General.cornerRadius", 9)
                setFillColor(ColorPalette.gray5)
            }.build()
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            text =
                localized("We\u2019ll email you an order confirmation with details and tracking info!")
            AndroidHelpers.dpToPx(20).let { padding ->
                setPadding(padding, padding, padding, padding)
            }
            applyTextColor(ColorPalette.gray2)
            // A zero width means match-constraints, so the note stretches across the full width
            // between its start and end connections to the parent.
            this@OrderSuccessView.addView(this, ConstraintLayoutParams.zeroWidthWrapHeight())
        }

        val doneButton = AnimatedButton.PrimaryButton(context).apply {
            id = View.generateViewId()
            text = localized("Done")
            // DoneClickListener calls back into onDoneClick on this view.
            setOnClickListener(DoneClickListener(this@OrderSuccessView))
            this@OrderSuccessView.addView(this, LinearLayoutParams.matchWidthWrapHeight())
        }

        ConstraintSet().run {

            // Cloning copies the params of children that are already added, which is why this
            // block runs only after every addView call.
            clone(this@OrderSuccessView)

            // The Done button's ID serves as the bottom anchor of the chain.
            val constraintLayoutId = doneButton.id

            val viewIds = intArrayOf(
                imageView.id,
                titleTextView.id,
                successDescriptionTextView.id,
                orderIdCard.id,
                noteView.id)

            // The style is set on the chain head (the image), so the five views stay grouped
            // together and centered between the parent top and the button top.
            setVerticalChainStyle(viewIds[0], CHAIN_PACKED)

            connect(viewIds[0], TOP,    PARENT_ID, TOP,    ZERO)
            var prevId = viewIds[0]
            // Each view is linked both ways to the one before it (its TOP to the previous BOTTOM,
            // and the previous BOTTOM to its TOP), which is what turns them into a chain. For
            // example, the title's TOP goes to the image's BOTTOM and the image's BOTTOM goes to
            // the title's TOP.
            viewIds.drop(1).forEach { id ->
                connect(id,     TOP,    prevId,    BOTTOM, ZERO)
                connect(prevId, BOTTOM, id,        TOP,    ZERO)
                prevId = id
            }
            // Closes the chain by linking the last view, the note, to the top of the Done button.
            connect(prevId, BOTTOM, constraintLayoutId, TOP,    ZERO)

            // A later connect on the same side replaces the earlier one, so the margins below turn
            // the zero-margin chain links into gaps: 20dp above the title, half that above the
            // description, and 20dp above the card and the note.
            connect(imageView.id, START,  PARENT_ID, START)
            connect(imageView.id, TOP,    PARENT_ID, TOP)
            connect(imageView.id, END,    PARENT_ID, END)

            connect(titleTextView.id,   START,  PARENT_ID, START)
            connect(titleTextView.id,   TOP,    imageView.id,  BOTTOM, spacing)
            connect(titleTextView.id,   END,    PARENT_ID, END)

            connect(successDescriptionTextView.id,   START,  PARENT_ID, START)
            // Half of the 20dp pixel value, rounded down by integer division.
            connect(successDescriptionTextView.id,   TOP,    titleTextView.id,  BOTTOM, AndroidHelpers.dpToPx(20) / 2)
            connect(successDescriptionTextView.id,   END,    PARENT_ID, END)

            connect(orderIdCard.id,   START,  PARENT_ID, START)
            connect(orderIdCard.id,   TOP,    successDescriptionTextView.id,  BOTTOM, spacing)
            connect(orderIdCard.id,   END,    PARENT_ID, END)

            connect(noteView.id,   START,  PARENT_ID, START)
            connect(noteView.id,   TOP,    orderIdCard.id,  BOTTOM, spacing)
            connect(noteView.id,   END,    PARENT_ID, END)

            connect(doneButton.id,  START,  PARENT_ID, START)
            connect(doneButton.id,  END,    PARENT_ID, END)
            // The button is held at the parent's bottom edge, below the chain.
            connect(doneButton.id,  BOTTOM, PARENT_ID, BOTTOM)

            // Writes the collected constraints back onto the children.
            applyTo(this@OrderSuccessView)
        }
    }

    /**
     * A horizontal row with a fixed label, the order ID and a trailing arrow, shown on a rounded,
     * bordered and elevated background.
     */
    class OrderIdCard(
        context: Context,
        private val localizationManager: LanguageManager,
        orderId: String,
    ) : LinearLayout(context) {
        init {
            background = BackgroundBuilder(context).apply {
                cornerRadius = DimensionResolver.dimension("General.cornerRadius", 9)
                setFillColor(ColorPalette.background)
                strokeWidth = AndroidHelpers.dpToPx(1)
                setStrokeColor(ColorPalette.gray5)
            }.build()
            // Gives the card a 5dp shadow, which the parent's disabled clipping keeps visible.
            elevation = AndroidHelpers.dpToPx(5).toFloat()
            orientation = HORIZONTAL
            val padding = AndroidHelpers.dpToPx(20)
            setPadding(padding, padding, padding, padding)

            CaptionTextView(context).apply {
                text = localized("Order ID")
                applyTextColor(ColorPalette.gray3)
                AppUtils.applyTypography(this, Typography.B14)

                this@OrderIdCard.addView(this, LinearLayoutParams.wrapContent())
            }

            val orderIdState = orderId
            CaptionTextView(context).apply {
                // The ID is shown with a leading "#".
                text = "#$orderIdState"
                applyTextColor(ColorPalette.gray1)
                AppUtils.applyTypography(this, Typography.B14)

                // The weighted width lets the ID text take all remaining space, which pushes the
                // arrow to the row's end.
                val params = LinearLayoutParams.weightedWrapHeight()
                // Adds half of 20dp of margin on each horizontal side, separating the ID from the
                // label and from the arrow.
                AppUtils.setMarginsEdges(params, AndroidHelpers.dpToPx(20) / 2, 0, AndroidHelpers.dpToPx(20) / 2, 0)
                this@OrderIdCard.addView(this, params)
            }

            ErrorIndicator(context).apply {
                setColor(ColorPalette.gray1)
                setIcon("arrowRight")
                // In right-to-left layouts the row is mirrored, so the arrow is turned 180 degrees
                // to keep pointing toward the row's end.
                if (localizationManager.isRtl()) {
                    rotation = 180f
                }
                val size = AndroidHelpers.dpToPx(20)
                this@OrderIdCard.addView(this, LinearLayoutParams(size, size))
            }
        }
    }

    companion object {
        /**
         * Used as the zero margin and padding value in the layout code above.
         */
        const val ZERO = 0
    }
}
