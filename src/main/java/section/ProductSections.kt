package section

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import app.checkout2.ListingProduct
import app.ext.applyTextColor
import app.ext.applyTypography
import app.ext.dpToPx
import app.labels.ResourceLookup
import app.language.LanguageManager
import app.ui.navigator.CaptionTextView
import com.gardavan.app.presentation.view.Typography
import layout.LinearParams
import style.ColorPalette
import style.DimensionResolver

object ProductSections {

    /**
     * The related products strip of a product detail: a title row whose "See All" opens the whole
     * list, over a container (with an id) that the screen fills with a product list child fragment.
     */
    @SuppressLint("ViewConstructor")
    class RelatedProductsView(
        context: Context,
        localizationManager: LanguageManager,
        currencyManager: ResourceLookup,
        onSeeAllClick: () -> Unit,
        val onProductClick: (ListingProduct) -> Unit
    ) : LinearLayout(context) {
        val container = FrameLayout(context).apply { id = View.generateViewId() }

        init {
            orientation = VERTICAL
            val header = LinearLayout(context)
            val base = DimensionResolver.DimensionDefaults.baseDp()
            header.setPadding(base, 0, base, 0)
            val titleView = CaptionTextView(context)
            titleView.text = localized("Related Products")
            titleView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            titleView.applyTypography(Typography.B16)
            titleView.applyTextColor(ColorPalette.gray1)
            header.addView(titleView, LinearParams(1f, 0, LayoutParams.WRAP_CONTENT))
            val seeAllView = CaptionTextView(context)
            seeAllView.text = localized("See All")
            seeAllView.applyTypography(Typography.R14)
            seeAllView.applyTextColor(ColorPalette.tint)
            seeAllView.setOnClickListener { onSeeAllClick() }
            header.addView(seeAllView, LinearParams.wrapContent())
            addView(header, LinearParams.matchWidthWrapHeight())
            // The list inside is a swipe-refresh layout, which takes no height in the scroll view's
            // unbounded height: the container is one row of ProductListView's cells (and spacing) tall.
            val width = resources.displayMetrics.widthPixels
            val columns = width / 170.dpToPx()
            val cellWidth = (width - (columns + 1) * 20.dpToPx()) / columns
            addView(container, LinearParams(LayoutParams.MATCH_PARENT, cellWidth + (if (localizationManager.isRtl()) 133 else 125).dpToPx() + 2 * 20.dpToPx()))
        }
    }
}
