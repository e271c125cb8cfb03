/*
 * Builds a grid of categories inside a StateLayout. The button size class passed as buttonSpecs is
 * resolved once into a span count, spacing and item size. Those values drive the spacing
 * decoration, the padding, the layout manager and the adapter. The list starts hidden and is
 * handed to setContentView as the content view.
 */
package app.category2

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.language.LanguageManager
import app.recycler.GridSpacingDecoration
import style.DimensionResolver
import app.ui.home.LayoutSpecs
import app.ui.navigator.ScreenLayout
import com.gardavan.app.core.entity.Category
import com.gardavan.app.presentation.ui.screen.navigator.fragments.home.sub.CategoryRecyclerAdapter

@SuppressLint("ViewConstructor")
class CategoryGridView(
    context: Context,
    localizationManager: LanguageManager,
    onCategoryClick: (Category) -> Unit,
    buttonSpecs: Int,
    override val retryAction: () -> Unit,
) : ScreenLayout.StateLayout(context, localizationManager, false) {

    val onCategoryClick: (Category) -> Unit = onCategoryClick
    lateinit var adapter: CategoryRecyclerAdapter

    init {
        // Null turns off automatic animations when children are added, removed or change
        // visibility.
        layoutTransition = null
        val recyclerView = RecyclerView(context)
        val buttonSpec = LayoutSpecs.ButtonSpecs.buttonSpec.sizeFor(buttonSpecs)
        recyclerView.addItemDecoration(
            GridSpacingDecoration(
                spanCount = buttonSpec.spanCount,
                spacing = buttonSpec.spacing
            )
        )

        // This half spacing, added to each item's half-spacing offset from GridSpacingDecoration,
        // gives full spacing at the outer edges; spacing 16 gives 8 + 8.
        val horizontalPadding = buttonSpec.spacing / 2
        recyclerView.setPaddingRelative(
            /* start = */ horizontalPadding,
            /* top = */ 0,
            /* end = */ horizontalPadding,
            /* bottom = */ DimensionResolver.getDp("Navigator.GardavanTabBarView.height", 50),
        )
        recyclerView.layoutManager = GridLayoutManager(context, buttonSpec.spanCount)
        recyclerView.isVisible = false
        // With bottom padding equal to the tab bar height (default 50), turning off clipping lets
        // rows draw into the padded area, so the last row can scroll clear of the tab bar.
        recyclerView.clipToPadding = false
        recyclerView.clipChildren = false

        // The adapter is assigned here, so the lateinit property is always set once construction
        // ends.
        adapter = CategoryRecyclerAdapter(
            buttonSpec.itemSize,
            CategoryRecyclerAdapter.Style.CATEGORIES,
            onCategoryClicked = onCategoryClick,
        )
        recyclerView.adapter = adapter
        setContentView(recyclerView, isVisible = false)
    }
}
