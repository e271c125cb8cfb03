/*
 * Builds a search screen as a vertical stack: an action bar and search field on top, and below
 * them a frame that layers a results container over hidden error and loading views. Typed text
 * goes through a debouncer to onQueryChanged, while a separate text listener shows the filter
 * button only when the query isn't blank. Inside the results container the history list and the
 * product area share one frame, and applyState decides which of the two is visible. The host fills
 * history through showHistory and finds the product frame by the id from
 * getProductsContainerViewId, and detaching from the window disconnects the debouncer.
 */
package com.gardavan.app.presentation.ui.screen.search

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import com.gardavan.app.presentation.ui.screen.search.sub.HistoryView
import com.gardavan.app.presentation.view.Typography
import app.ext.applyTypography
import app.ext.setMarginsEdges
import app.ext.applyTextColor
import app.language.LanguageManager
import layout.FrameParams
import layout.LinearParams
import style.ColorPalette
import app.ext.dpToPx
import textwatch.attachTextListener
import app.ui.navigator.ActionBarView
import app.ui.navigator.CaptionTextView
import app.ui.navigator.ErrorStateView
import app.ui.navigator.LoadingView
import app.ui.widgets.LabeledContainer
import app.ui.widgets.SearchField
import app.ui.widgets.UiState
import zoom.ErrorIndicator
import zoom.SearchDebouncer

@SuppressLint("ViewConstructor")
class SearchView(
    context: Context,
    searchState: UiState,
    private val localizationManager: LanguageManager,
    private val onQueryChanged: (String) -> Unit,
    val onEmptyAction: () -> Unit,
    private val onHistoryItemClick: (String) -> Unit,
    private val onClearClick: () -> Unit,
    private val onCloseClick: () -> Unit,
    ) : LinearLayout(context) {
    /**
     * Shared 20 dp inset; it must be declared above resultsContainer because the inner class reads
     * it while properties are still being initialized.
     */
    private val spacing = dpToPx(20)

    /**
     * Starts hidden; the search field's text listener below reveals it once the query has
     * non-blank text.
     */
    val filterButton: ErrorIndicator = ErrorIndicator(context).apply {
        visibility = GONE
        setColor(ColorPalette.gray2)
        setIcon("filter")
    }
    val searchField = SearchField(context).apply {
        getEditText().imeOptions = EditorInfo.IME_ACTION_DONE
        getEditText().attachTextListener {
            // Whitespace-only text counts as blank, so a query of spaces keeps the button hidden.
            filterButton.visibility = if (it.isBlank()) View.GONE else View.VISIBLE
        }
    }

    //region View declarations
    private val resultsContainer: ResultsContainer = ResultsContainer()

    //endregion

    inner class ResultsContainer : FrameLayout(this@SearchView.context) {

        // The frame with a generated id that callers get through getProductsContainerViewId.
        var productsContainer: FrameLayout
        val productRootContainer: LinearLayout
        val historyView: HistoryView

        init {
            val rootLayout = LinearLayout(context)
            rootLayout.orientation = LinearLayout.VERTICAL
            val labeledContainer = LabeledContainer(rootLayout.context)
            // Bottom padding is half the spacing, 20 dp becoming 10 dp, so the label sits close to
            // the products below it.
            labeledContainer.setPaddingRelative(spacing, spacing, spacing, dpToPx(20) / 2)
            labeledContainer.text = localized("Filter results")
            rootLayout.addView(labeledContainer, LinearParams.createMatchWidthWrapHeight())

            val frameLayout = FrameLayout(rootLayout.context)
            frameLayout.id = View.generateViewId()
            productsContainer = frameLayout
            // The weight lets the product frame take whatever height is left after the label.
            rootLayout.addView(productsContainer, LinearParams.createWeightedMatchParent())

            productRootContainer = rootLayout
            // The product area and the history view both match the parent and overlap; applyState
            // keeps just one of them visible in the states it handles.
            addView(productRootContainer, FrameParams.createMatchParent())
            historyView = HistoryView(context, onClearClick, onHistoryItemClick)
            addView(historyView, FrameParams.createMatchParent())
        }
    }


    /**
     * Rebuilds the history list from scratch: clearing first means repeated calls never stack
     * duplicate rows, and a null or empty list leaves it empty with no header or Clear link.
     */
    fun showHistory(history: List<String>?) {
        val historyView = resultsContainer.historyView
        historyView.removeAllViews()
        if (history.isNullOrEmpty()) return
        val header =
            LabeledContainer(historyView.context)
        header.text = localized("Recent Searches")

        val clearTextView = CaptionTextView(header.context)
        clearTextView.text = localized("Clear")
        clearTextView.applyTypography(Typography.B14)
        clearTextView.applyTextColor(ColorPalette.gray3)

        // Goes through the listener the history view was built with, which is the onClearClick
        // passed to this screen.
        clearTextView.setOnClickListener {
            historyView.onClearClickListener.invoke()
        }

        header.addContent(clearTextView, LinearParams.createMatchWidthWrapHeight())
        historyView.addView(header, LinearParams.createMatchWidthWrapHeight())

        // Each row passes its own string to the item listener, which is the onHistoryItemClick
        // given to the constructor.
        history?.forEach { historyItem ->
            val itemView = historyView.ItemView().apply {
                itemText.text = historyItem
                setOnClickListener {
                    historyView.onHistoryItemClickListener.invoke(historyItem)
                }
            }
            historyView.addView(
                itemView, LinearParams.createMatchWidthWrapHeight().apply {
                    // A 3 dp start margin computed from the system density; at density 2.0 it is 6
                    // px.
                    setMarginsEdges((3 * Resources.getSystem().displayMetrics.density).toInt(), 0, 0, 0)
                })
        }
    }


    /**
     * Only Empty and Data change visibility: Empty shows history and hides products, Data does the
     * reverse, and any other state leaves both as they were.
     */
    fun applyState(state: UiState) {
        if (state == UiState.Empty) {
            resultsContainer.historyView.visibility = View.VISIBLE
            resultsContainer.productRootContainer.visibility = View.GONE
        } else if (state is UiState.Data) {
            resultsContainer.historyView.visibility = View.GONE
            resultsContainer.productRootContainer.visibility = View.VISIBLE
        }
    }


    /**
     * The id is generated at runtime, so it differs between SearchView instances and callers must
     * ask for it instead of hardcoding it.
     */
    fun getProductsContainerViewId(): Int {
        return resultsContainer.productsContainer.id
    }

    /**
     * Assigned at the end of init, after any restored query text is set.
     */
    private val searchDebouncer: SearchDebouncer

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply {
            orientation = VERTICAL

            //region ActionBar
            val actionBar = ActionBarView.BackActionBar(context, localizationManager, null)
            actionBar.setTitle(localized("Search"))
            // The filter button is added as the bar's end item, and its click runs onCloseClick.
            ActionBarView.addEndItem(actionBar, filterButton) { onCloseClick.invoke() }
            addView(actionBar, LinearParams.createMatchWidthWrapHeight())
            //endregion
            background = actionBar.background

            // The bar's background moves to the wrapping layout so the colour spans both bar and
            // search field; clearing it on the bar stops it from being drawn a second time inside.
            actionBar.background = null

            //region SearchField
            addView(searchField, LinearParams.createMatchWidthWrapHeight().also {
                it.setMarginsEdges(spacing, spacing, spacing, 0)
            })
            //endregion
        }, LinearParams.createMatchWidthWrapHeight())

        // The results container is added first, so the error and loading views added after it draw
        // above it when made visible.
        addView(FrameLayout(context).also { frameLayout ->
            resultsContainer.also { frameLayout.addView(it, FrameParams.createMatchParent()) }

            frameLayout.addView(ErrorStateView(context).also {
                it.visibility = View.GONE
            }, FrameParams.createMatchParent())
            frameLayout.addView(LoadingView(context).also {
                it.visibility = View.GONE
            }, FrameParams.createMatchParent())

        }, LinearParams.createWeightedMatchParent())


        // Sets initial visibility from the state passed in; for Data the query text is also
        // restored below.
        applyState(searchState)

        when (searchState) {
            is UiState.Data -> {
                val text = searchState.text
                // Runs after the filter-button listener is attached, so a restored non-blank query
                // shows that button, but before the debouncer is built, so this text never reaches
                // onQueryChanged through it.
                searchField.getEditText().setText(text)
            }
            else -> Unit
        }


        searchDebouncer = SearchDebouncer(searchField.getEditText()).apply {
            listener = object : SearchDebouncer.Listener {
                override fun onDebounced(result: String) {
                    onQueryChanged.invoke(result)
                }
            }
            // The debouncer is set to 500 ms and hands each debounced string to onQueryChanged.
            delayMillis = 500L
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detach the debouncer from the edit text and drop any pending callback
        val debouncer = searchDebouncer
        val editTextRef = debouncer.editTextRef
        // Nothing happens if the reference is missing or already cleared; once cleared here,
        // nothing in this class re-adds the watcher, so re-attaching the view does not restore
        // debouncing.
        if (editTextRef != null) {
            val editText: EditText? = editTextRef.get()
            if (editText != null) {
                editText.removeTextChangedListener(debouncer.textWatcher)
                editTextRef.clear()
                debouncer.handler.removeCallbacks(debouncer.debounceRunnable)
            }
        }
    }
}
