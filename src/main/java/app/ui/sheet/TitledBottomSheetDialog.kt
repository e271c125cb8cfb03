/*
 * Bottom sheet base class that builds a fixed header (title, close icon and divider) in a
 * ConstraintLayout and wraps it in a rounded container. Both setContentView overloads are final
 * and always throw, so subclasses can supply content only through addContent. addContent
 * constrains their layout below the header and installs the container through the superclass, and
 * it must run once after construction. The LanguageManager's RTL flag sets the container's layout
 * direction, so START/END constraints and view-start alignment mirror with it.
 */
package app.ui.sheet

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.ext.dpToPx
import app.ext.applyBackgroundColor
import app.language.LanguageManager
import app.support.AndroidHelpers
import app.ui.navigator.CaptionTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gardavan.app.R
import com.gardavan.app.presentation.view.Typography
import layout.ConstraintParams
import layout.FrameParams
import layout.RoundedFrameLayout
import style.ColorPalette
import style.DimensionResolver
import zoom.ErrorIndicator
import app.ext.applyTypography
import app.ext.applyTextColor

abstract class TitledBottomSheetDialog(
    context: Context,
    localizationManager: LanguageManager,
    centerTitle: Boolean,
    showDivider: Boolean
) : BottomSheetDialog(context, 0) {

    val titleView: CaptionTextView
    val contentLayout: ConstraintLayout
    val divider: View
    val container: RoundedFrameLayout

    /**
     * Declared to return Nothing, so both overrides are known to end here by exception.
     */
    fun rejectContentView(view: View): Nothing {
        throw IllegalStateException("Do not call setContentView. it's already done in HotBottomSheetDialog. Just add your views into mContainerLinea.r")
    }

    fun rejectContentViewWithParams(view: View, params: ViewGroup.LayoutParams?): Nothing {
        throw IllegalStateException("Do not call setContentView. it's already done in HotBottomSheetDialog. Just add your views into mContainerLinear")
    }

    /**
     * Final, so subclasses cannot reopen this path; addContent calls super.setContentView directly
     * to get past it.
     */
    final override fun setContentView(view: View) {
        rejectContentView(view)
    }

    final override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        rejectContentViewWithParams(view, params)
    }

    init {
        // BottomSheetDialog reads enableEdgeToEdge from the dialog's theme into its own field when
        // it is built; nothing more is read here.
        getContext().theme.obtainStyledAttributes(intArrayOf(R.attr.enableEdgeToEdge)).recycle()

        val radius = DimensionResolver.getDp("Dialog.radius", 20)
        behavior.state = 3

        container = RoundedFrameLayout(context, radius.toFloat(), radius.toFloat()).apply {
            layoutDirection = if (localizationManager.isRtl()) {
                View.LAYOUT_DIRECTION_RTL
            } else {
                View.LAYOUT_DIRECTION_LTR
            }
        }

        val margin = dpToPx(20)
        val iconDimension = dpToPx(20)

        val rootLayout = ConstraintLayout(context)
        rootLayout.applyBackgroundColor(ColorPalette.background)

        titleView = CaptionTextView(context).apply {
            // ConstraintSet addresses views by id, so every constrained child gets a generated id
            // before the set is built.
            id = View.generateViewId()
            textAlignment = if (centerTitle) {
                View.TEXT_ALIGNMENT_CENTER
            } else {
                View.TEXT_ALIGNMENT_VIEW_START
            }
            applyTypography(Typography.B18)
            applyTextColor(ColorPalette.gray1)
        }
        rootLayout.addView(titleView, ConstraintParams.Factory.createZeroWidthWrapHeight())

        val closeIcon = ErrorIndicator(context).apply {
            id = View.generateViewId()
            setColor(ColorPalette.gray3)
            setIcon("close")
            setOnClickListener {
                dismiss()
            }
        }
        rootLayout.addView(closeIcon, ConstraintParams(iconDimension, iconDimension))

        divider = View(context).apply {
            applyBackgroundColor(ColorPalette.gray5)
            id = View.generateViewId()
            visibility = if (showDivider) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        rootLayout.addView(divider, ConstraintParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1)))

        contentLayout = rootLayout

        val set = ConstraintSet()
        // clone copies the layout's current children and their params, so the connections below
        // are layered on top of them; views added after this clone are not part of the set.
        set.clone(contentLayout)

        // With a centered title, the start inset is margin plus icon width, e.g. 20dp + 20dp =
        // 40dp. This matches the close icon's 20dp width plus its 20dp end margin on the other
        // side, so the centered text is centered across the whole sheet.
        set.connect(
            titleView.id,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START,
            margin + if (centerTitle) iconDimension else 0
        )
        set.connect(titleView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, margin)

        set.connect(titleView.id, ConstraintSet.END, closeIcon.id, ConstraintSet.START)
        // Tying the icon's top and bottom to the title's top and bottom centers it vertically on
        // the title line.
        set.connect(closeIcon.id, ConstraintSet.TOP, titleView.id, ConstraintSet.TOP)
        set.connect(closeIcon.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin)
        set.connect(closeIcon.id, ConstraintSet.BOTTOM, titleView.id, ConstraintSet.BOTTOM)

        set.connect(divider.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(divider.id, ConstraintSet.TOP, titleView.id, ConstraintSet.BOTTOM, margin)
        set.connect(divider.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

        set.applyTo(contentLayout)
    }

    fun showTitle(title: String) {
        titleView.text = title
    }

    // Places the given layout below the header and installs the rounded container as the dialog content.
    fun addContent(contentLayout: LinearLayout) {
        val contentView = contentLayout.apply {
            id = View.generateViewId()
        }

        // The parameter shadows the field, so this.contentLayout is the header ConstraintLayout,
        // while contentView is the caller's layout with its new id.
        this.contentLayout.addView(contentView, ConstraintParams.Factory.createZeroWidthWrapHeight())
        val set = ConstraintSet()
        set.clone(this.contentLayout)
        set.connect(contentView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(contentView.id, ConstraintSet.TOP, divider.id, ConstraintSet.TOP)
        set.connect(contentView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.connect(contentView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        set.applyTo(this.contentLayout)

        // A second addContent call would add the already-parented header layout to the container
        // again, which Android's ViewGroup rejects with an exception.
        container.addView(this.contentLayout, FrameParams.createMatchParent())
        // super is needed here because this class's own setContentView overloads throw.
        super.setContentView(container, FrameParams.createMatchWidthWrapHeight())
    }
}
