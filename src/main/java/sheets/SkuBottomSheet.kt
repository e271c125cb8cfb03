package sheets

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import app.checkout2.ProductDetail.CartItemParams
import app.checkout2.ProductDetail.CartItemParams.ItemOption
import app.ext.applyTextColor
import app.ext.applyTypography
import app.ext.dpToPx
import app.language.LanguageManager
import app.ui.navigator.CaptionTextView
import app.ui.sheet.TitledBottomSheetDialog
import com.gardavan.app.presentation.view.Typography
import layout.LinearParams
import style.ColorPalette

/**
 * The option sheet of a product detail: one row per value of the product's option (a configurable
 * attribute or a custom option), the current choice in the tint colour. A tap hands the value to
 * onSkuSelected; variants out of stock are shown greyed and take no tap.
 */
@SuppressLint("ViewConstructor")
class SkuBottomSheet(
    context: Context,
    localizationManager: LanguageManager,
    params: CartItemParams,
    selectedSku: () -> ItemOption?,
    private val onSkuSelected: (ItemOption) -> Unit
) : TitledBottomSheetDialog(context, localizationManager, false, true) {

    init {
        showTitle(params.itemOptionName)
        val selected = selectedSku()
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = dpToPx(20)
            setPadding(padding, padding / 2, padding, padding)
        }
        params.options.forEach { option ->
            val inStock = option !is ItemOption.ConfigurableOption || option.inStock
            val row = CaptionTextView(context).apply {
                text = option.label
                val padding = dpToPx(20) / 2
                setPadding(0, padding, 0, padding)
                applyTypography(if (option == selected) Typography.B14 else Typography.R14)
                applyTextColor(
                    when {
                        !inStock -> ColorPalette.gray4
                        option == selected -> ColorPalette.tint
                        else -> ColorPalette.gray1
                    }
                )
                if (inStock) setOnClickListener { onSkuSelected(option) }
            }
            list.addView(row, LinearParams.matchWidthWrapHeight())
        }
        addContent(list)
    }
}
