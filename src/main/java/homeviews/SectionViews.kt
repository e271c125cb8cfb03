/*
 * A home product section row: a vertical layout with a header (title and arrow icon) above a
 * horizontal RecyclerView of product cells. The host sets the title, a shared view pool and the
 * saved scroll state. savedStateValue and setSavedState pass the layout manager's state out and
 * back in, so a recycled row resumes its earlier scroll. SectionMoreClickListener calls
 * onSearchChange with the section's link and title.
 */
package homeviews

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.view.Gravity
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checkout2.ListingProduct
import app.ext.applyTypography
import app.ext.dpToPx
import app.icon.ResourceIconView
import app.labels.ResourceLookup
import app.language.LanguageManager
import app.ui.navigator.CaptionTextView
import com.gardavan.app.presentation.ui.screen.navigator.fragments.home.sub.ProductsRecyclerAdapter
import com.gardavan.app.presentation.view.Typography
import layout.LinearParams

/** The home feed's section rows. */
object SectionViews {

    /**
     * One home product list: its title, a more button that opens the whole list (onSearchChange
     * with the list's link and title) and a horizontal row of product cells.
     */
    @SuppressLint("ViewConstructor")
    class ProductSectionView(
        context: Context,
        val localizationManager: LanguageManager,
        val currencyManager: ResourceLookup,
        val onSearchChange: (String, String) -> Unit,
        val onProductClick: (ListingProduct) -> Unit
    ) : LinearLayout(context) {

        val titleTextView = CaptionTextView(context).apply { applyTypography(Typography.B16) }
        val iconButton = ResourceIconView(context).apply { setIcon("arrowRight") }
        var productsAdapter: ProductsRecyclerAdapter? = null
        val recyclerView = RecyclerView(context).apply {
            // Horizontal rows scroll sideways inside the vertical feed; false keeps the first item
            // at the start edge.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // With clipToPadding off, cells scroll through the 20 dp side padding instead of being
            // cut at it, while the first and last cells still rest 20 dp from the edges.
            clipToPadding = false
            val gap = dpToPx(20)
            setPaddingRelative(gap, 0, gap, 0)
        }

        /** The row's scroll position, kept by the adapter while the view is recycled. */
        val savedStateValue: Parcelable? get() = recyclerView.layoutManager?.onSaveInstanceState()

        init {
            orientation = VERTICAL
            val header = LinearLayout(context).apply {
                orientation = HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                val gap = dpToPx(20)
                setPaddingRelative(gap, dpToPx(20), gap, dpToPx(10))
                // The weighted title takes the remaining width, so the 24 dp icon stays pinned at
                // the end of the header.
                addView(titleTextView, LinearParams.createWeightedWrapHeight())
                addView(iconButton, LinearParams(dpToPx(24), dpToPx(24)))
            }
            addView(header, LinearParams.createMatchWidthWrapHeight())
            addView(recyclerView, LinearParams.createMatchWidthWrapHeight())
        }

        fun setTitle(title: String) {
            titleTextView.text = title
        }

        /**
         * The safe call does nothing when no layout manager is set.
         */
        fun setSavedState(state: Parcelable) {
            recyclerView.layoutManager?.onRestoreInstanceState(state)
        }

        /**
         * A pool shared across sections lets rows reuse each other's cell views instead of
         * inflating their own.
         */
        fun setRecyclerViewPool(pool: RecyclerView.RecycledViewPool) {
            recyclerView.setRecycledViewPool(pool)
        }
    }
}
