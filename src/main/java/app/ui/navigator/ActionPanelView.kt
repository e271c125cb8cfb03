package app.ui.navigator

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import app.ext.dp
import app.language.LanguageManager
import app.ui.navigator.AnimatedButton.PrimaryButton
import app.ui.navigator.AnimatedButton.SecondaryButton
import app.ui.sheet.TitledBottomSheetDialog
import com.gardavan.app.presentation.view.Typography
import layout.LinearParams
import app.ext.applyTypography
import app.ext.setMarginsEdges

/**
 * A bottom sheet with an optional title and a row of equal-width action buttons.
 */
abstract class ActionPanelView(
    context: Context,
    localizationManager: LanguageManager
) : TitledBottomSheetDialog(context, localizationManager, false, true) {

    // MARK: - Subviews

    /**
     * The label used for the main title of the panel.
     */
    val titleLabel: CaptionTextView

    /**
     * The horizontal layout container for the action buttons.
     */
    val actionStack: LinearLayout

    // MARK: - Constants

    /**
     * The padding and spacing gap for the main content container.
     */
    val gap = 20.dp

    init {
        val topSpacing = 30.dp

        // 1. Main Content Container
        val mainContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Clipping is off on the container and the row so children can draw outside their
            // bounds.
            clipChildren = false
            clipToPadding = false
            // setPaddingRelative ensures proper handling of layout direction (RTL/LTR)
            setPaddingRelative(gap, gap, gap, gap)
        }

        // 2. Title Label
        titleLabel = CaptionTextView(this.context).apply {
            visibility = View.GONE
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            applyTypography(Typography.R18)
        }

        val titleParams = LinearParams.matchWidth().apply {
            // 30 - 20 = 10dp of margin plus the container's 20dp padding puts the title 30dp from
            // the top, with 30dp below it.
            setMarginsEdges(0, topSpacing - gap, 0, topSpacing)
        }
        mainContainer.addView(titleLabel, titleParams)

        // 3. Horizontal action row
        actionStack = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            clipChildren = false
            clipToPadding = false
        }
        mainContainer.addView(actionStack, LinearParams.matchWidth())

        // 4. Set final content to the TitledBottomSheetDialog
        addContent(mainContainer)
    }

    // MARK: - Public Methods

    /**
     * Adds an AnimatedButton to the horizontal row of actions.
     * @param action The button to add.
     */
    fun addAction(action: AnimatedButton) {
        // Apply margin only if there are existing actions
        val marginStart = if (actionStack.childCount > 0) gap else 0

        // The first button gets no start margin and later ones get 20dp, so gaps fall only between
        // buttons. Weighted params split the row's width evenly.
        val buttonParams = LinearParams.createWeightedWrapHeight().apply {
            setMarginsEdges(marginStart, 0, 0, 0)
        }
        actionStack.addView(action, buttonParams)
    }

    /**
     * Shows the main title label and sets its text.
     * @param text The title string.
     */
    fun setTitle(text: String?) {
        // Stays hidden until this is called. A null text still makes the label visible, just
        // empty.
        titleLabel.visibility = View.VISIBLE
        titleLabel.text = text
    }

    /**
     * Creates and adds a secondary text action button (standard button).
     * @param text The button's label.
     * @param action The function to execute when clicked.
     */
    fun addTextAction(text: String?, action: (() -> Unit)?) {
        val button = SecondaryButton(context).apply {
            setText(text)
            // Runs the action, then closes the panel.
            setOnClickListener {
                action?.invoke()
                this@ActionPanelView.dismiss()
            }
        }
        addAction(button)
    }

    /**
     * Creates and adds a primary link action button.
     * @param text The button's label.
     * @param action The function to execute when clicked.
     */
    fun addLinkAction(text: String?, action: (() -> Unit)?) {
        val button = PrimaryButton(context).apply {
            setText(text)
            setOnClickListener {
                action?.invoke()
                this@ActionPanelView.dismiss()
            }
        }
        addAction(button)
    }
}
