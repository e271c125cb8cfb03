/*
 * Builds the checkout bottom sheet that offers three ways to continue: as an existing customer, as
 * a new customer or as a guest. The init block titles the sheet with a divider and a left-aligned
 * title. It stacks three identically styled buttons in a padded vertical container and hands that
 * container to the base dialog through addContent. Each button only invokes its matching callback,
 * and nothing in this class dismisses the sheet or acts on the choice.
 */
package app.presentation.cart

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import app.ext.applyTextColor
import app.ext.applyTypography
import app.ext.setMarginsEdges
import app.language.LanguageManager
import app.support.AndroidHelpers
import drawable.BackgroundBuilder
import app.ui.navigator.CaptionTextView
import app.ui.sheet.TitledBottomSheetDialog
import com.gardavan.app.presentation.view.Typography
import layout.LinearParams
import style.ColorPalette
import style.DimensionResolver

class CheckoutOptionsView(
    context: Context, 
    localizationManager: LanguageManager,
    @JvmField val onExistingCustomerClick: () -> Unit,
    @JvmField val onNewCustomerClick: () -> Unit,
    val onGuestClick: () -> Unit
) : TitledBottomSheetDialog(
    context = context,
    localizationManager = localizationManager,
    centerTitle = false,
    showDivider = true
) {

    init {
        showTitle(localized("Checkout"))

        val contentContainer = LinearLayout(context)
        contentContainer.orientation = LinearLayout.VERTICAL

        // The same dpToPx(20) value is used here for the container padding and again inside
        // createOptionButton for each button's inner padding.
        val padding = AndroidHelpers.dpToPx(20)
        contentContainer.setPadding(padding, padding, padding, padding)

        val existingCustomerButton = createOptionButton(
            title = localized("Checkout As Existing Customer"),
            listener = View.OnClickListener { onExistingCustomerClick() }
        )
        contentContainer.addView(
            existingCustomerButton,
            LinearParams.Factory.createMatchWidthWrapHeight()
        )

        val newCustomerButton = createOptionButton(
            title = localized("Checkout As New Customer"),
            listener = View.OnClickListener { onNewCustomerClick() }
        )
        val newCustomerParams = LinearParams.Factory.createMatchWidthWrapHeight()
        // Only the top margin is set, to half of dpToPx(20) with integer division, so a 45 px
        // result gives a 22 px gap. The first button gets no margin, so gaps appear only between
        // buttons.
        newCustomerParams.setMarginsEdges(0, AndroidHelpers.dpToPx(20) / 2, 0, 0)
        contentContainer.addView(newCustomerButton, newCustomerParams)

        val guestButton = createOptionButton(
            title = localized("Checkout as Guest"),
            listener = View.OnClickListener { onGuestClick() }
        )
        val guestParams = LinearParams.Factory.createMatchWidthWrapHeight()
        // This repeats the new customer spacing so that both gaps between the three buttons are
        // equal.
        guestParams.setMarginsEdges(0, AndroidHelpers.dpToPx(20) / 2, 0, 0)
        contentContainer.addView(guestButton, guestParams)

        addContent(contentContainer)
    }

    /**
     * Makes one option row from centered caption text on a rounded, partly transparent gray
     * background, using the padding, typography and text color shared by all three buttons. The
     * corner radius is read from General.cornerRadius, with 9 as the default. The listener is
     * attached last and is the button's only behavior.
     */
    fun createOptionButton(
        title: String,
        listener: View.OnClickListener
    ): CaptionTextView {
        val return_ = CaptionTextView(context)
        return_.text = title
        return_.gravity = Gravity.CENTER_VERTICAL
        return_.textAlignment = View.TEXT_ALIGNMENT_CENTER
        
        val background = BackgroundBuilder(return_.context).apply {
            setFillColor(ColorPalette.gray5.withAlpha(125))
            setCornerRadius(DimensionResolver.getDp("General.cornerRadius", defaultValue = 9))
        }.build()
        return_.background = background
        
        val padding = AndroidHelpers.dpToPx(20)
        return_.setPadding(padding, padding, padding, padding)
        return_.applyTypography(Typography.B14)
        return_.applyTextColor(ColorPalette.gray2)

        return_.setOnClickListener(listener)

        return return_
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
