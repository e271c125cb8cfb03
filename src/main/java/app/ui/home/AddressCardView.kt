/*
 * Builds an address card entirely in code: a bordered, rounded CardView holding a vertical list
 * with a bold title, three detail lines for address, phone and email, and an optional red Delete
 * button. The init block creates and lays out every child view once. After that, bind only
 * rewrites their text and switches the button on or off, so one card can be rebound to a different
 * Address.Item. Each detail line is a SegmentedText, with a bold localized label followed by the
 * value in the subtitle color.
 */
package app.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import androidx.cardview.widget.CardView
import ui.animation.PulseAnimator
import com.gardavan.app.core.entity.Address
import com.gardavan.app.presentation.view.Typography
import drawable.BackgroundBuilder
import app.ext.applyStyledText
import app.ext.applyTypography
import app.ext.formatAddress
import app.ext.setMarginsEdges
import app.ext.textColor
import app.ui.navigator.CaptionTextView
import app.ui.navigator.SegmentedText
import app.ui.navigator.SegmentedText.SegmentAttributes
import layout.FixedHeightParams
import layout.LinearParams
import style.ColorPalette
import app.ext.dpToPx
import app.listeners.BounceTouchListener

/**
 * The class has only a Context constructor, so it can be created from code but not inflated from
 * XML, which is why the lint check is suppressed.
 */
@SuppressLint("ViewConstructor")
class AddressCardView(
    context: Context,
) : CardView(context, null) {
    /**
     * These five views are assigned once in init. Later calls change their content, not their
     * identity.
     */
    val titleText: CaptionTextView
    val addressText: CaptionTextView
    val phoneText: CaptionTextView
    val emailText: CaptionTextView
    val deleteButton: CaptionTextView

    /**
     * The address, phone and email lines share this R14 style, while the title and the button use
     * B14.
     */
    private fun createDetailText(): CaptionTextView {
        return CaptionTextView(context).apply {
            applyTypography(Typography.R14)
        }
    }

    companion object {
        /**
         * Used as an explicit zero margin in the setMarginsEdges calls below.
         */
        const val NONE = 0
    }

    init {
        // 20dp is the shared spacing unit. Half of it, 10dp, gives the title's end and bottom
        // margins.
        val innerSpacing: Int = dpToPx(20)

        // Set up CardView properties
        background = BackgroundBuilder(context).apply {
            setCornerRadius(dpToPx(16))
            state.strokeWidth = dpToPx(1)
            setFillColor(ColorPalette.transparent)
            setStrokeColor(ColorPalette.gray5)
        }.build()

        // The card radius matches the 16dp corner of the stroked background, so the clipping and
        // the 1dp gray border follow the same curve.
        radius = dpToPx(16).toFloat()
        elevation = dpToPx(8).toFloat()
        // Vertical list holding the address fields
        val contentLayout = LinearLayout(context).apply {
            // At 10dp the content layout sits above the card's own 8dp elevation.
            elevation = dpToPx(10).toFloat()
            orientation = LinearLayout.VERTICAL
        }
        titleText = CaptionTextView(context).apply {
            applyTypography(Typography.B14)
        }
        contentLayout.addView(
            titleText,
            LinearParams.createMatchWidthWrapHeight().apply {
                gravity = Gravity.CENTER_VERTICAL
            }
                .apply {
                    // The positional order is start, top, end, bottom, as the named call on the
                    // delete button shows. So the title gets 20dp start and top, and 10dp end and
                    // bottom.
                    setMarginsEdges(
                        innerSpacing,
                        innerSpacing,
                        innerSpacing / 2,
                        innerSpacing / 2
                    )
                }
        )
        addressText = createDetailText()
        contentLayout.addView(
            addressText,
            LinearParams.createMatchWidthWrapHeight()
                .apply { setMarginsEdges(innerSpacing, NONE, innerSpacing, NONE) }
        )
        phoneText = createDetailText()
        contentLayout.addView(
            phoneText,
            LinearParams.createMatchWidthWrapHeight()
                .apply { setMarginsEdges(innerSpacing, NONE, innerSpacing, NONE) }
        )
        emailText = createDetailText()
        // Only email gets a 20dp bottom margin, which separates the text block from the Delete
        // button.
        contentLayout.addView(
            emailText,
            LinearParams.createMatchWidthWrapHeight()
                .apply { setMarginsEdges(innerSpacing, NONE, innerSpacing, innerSpacing) }
        )
        deleteButton =
            CaptionTextView(context).apply {
                text = localized("Delete")
                textAlignment = TEXT_ALIGNMENT_CENTER
                gravity = Gravity.CENTER_VERTICAL
                background =
                    BackgroundBuilder(context).apply {
                        setCornerRadius(
                            dpToPx(
                                8
                            )
                        )
                        state.strokeWidth = dpToPx(1)
                        setStrokeColor(ColorPalette.gray5)
                    }.build()
                // Presses on the button run a pulse animation on the button itself through
                // BounceTouchListener.
                setOnTouchListener(
                    BounceTouchListener(
                        PulseAnimator(
                            this
                        )
                    )
                )
                textColor = ColorPalette.red
                applyTypography(Typography.B14)
            }

        // The button has a fixed size of 63x30dp instead of matching the width, so it sits at the
        // start edge with 20dp margins.
        contentLayout.addView(
            deleteButton,
            LinearParams(
                dpToPx(63),
                dpToPx(30),
            ).apply {
                setMarginsEdges(start = innerSpacing, top = NONE, end = innerSpacing, bottom = innerSpacing)
            }
        )
        addView(
            contentLayout,
            FixedHeightParams.Factory.create()
        )
    }

    /**
     * Every call overwrites all three detail lines and sets the button state again, so nothing
     * from an earlier address stays visible.
     */
    fun bind(
        address: Address.Item,
        onDelete: (() -> Unit)?
    ) {
        titleText.text = address.name
        addressText.applyStyledText(SegmentedText().apply {
            addSegment(localized("Address") + ": ",
                SegmentAttributes(
                    typography = Typography.B12,
                )
            )
            addSegment(address.formatAddress(),
                SegmentAttributes(
                    textStyle = ColorPalette.subtitle)
            )
        })
        phoneText.applyStyledText(SegmentedText().apply {
            addSegment(localized("Phone") + ": ",
                SegmentAttributes(
                    typography = Typography.B12,
                )
            )
            addSegment(address.phone,
                SegmentAttributes(
                    textStyle = ColorPalette.subtitle)
            )
        })
        emailText.applyStyledText(SegmentedText().apply {
            addSegment(localized("Email") + ": ",
                SegmentAttributes(
                    typography = Typography.B12,
                )
            )
            // A null email becomes an empty value, so the "Email:" label still shows with nothing
            // after it.
            addSegment(address.email ?: String(),
                SegmentAttributes(
                    textStyle = ColorPalette.subtitle))
        })
        // Both branches are needed on a rebound card: GONE removes the button and its space, and
        // VISIBLE together with a new listener brings it back for the current callback.
        if (onDelete != null) {
            deleteButton.visibility = VISIBLE
            deleteButton.setOnClickListener { onDelete() }
        }
        else {
            deleteButton.visibility = GONE
        }
    }
}
