/*
 * Builds a bottom sheet whose layout is fixed: a vertical column holding a header row, a divider
 * line, and the content view a subclass returns from createContentView. createView is final, so
 * subclasses change only the content. The title view and content view are kept in fields for later
 * use, and the close icon in the header dismisses the sheet.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import app.ext.applyBackgroundColor
import app.ext.applyTextColor
import app.ext.applyTypography
import app.ext.dpToPx
import app.ui.navigator.CaptionTextView
import com.gardavan.app.presentation.ui.architecture.BaseBottomSheetDialogFragment
import com.gardavan.app.presentation.view.Typography
import layout.LinearParams
import style.ColorPalette
import style.DimensionResolver
import zoom.ErrorIndicator

abstract class BaseSheetFragment<V : View> : BaseBottomSheetDialogFragment<View>() {

    var sheetContentView: V? = null
    var titleView: CaptionTextView? = null


    final override fun getPeekRatio(): Float = DimensionResolver.getDp("Dialog.radius", 20).toFloat()

    abstract fun createContentView(inflater: LayoutInflater): View

    final override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val linearLayout = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
        }
        linearLayout.applyBackgroundColor(ColorPalette.background)

        // Header row: spacer, title and close icon
        val headerLayout = LinearLayout(linearLayout.context).apply {
            orientation = LinearLayout.HORIZONTAL
            val padding = dpToPx(20)
            setPadding(padding, padding, padding, padding)
        }

        // The 20dp spacer matches the 20dp close icon on the other side of the title, so the
        // centred title text is not pushed off the middle of the row.
        val space = Space(headerLayout.context)
        val spaceSize = dpToPx(20)
        headerLayout.addView(space, LinearParams(spaceSize, spaceSize))

        val textView = CaptionTextView(headerLayout.context).apply {
            id = View.generateViewId()
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            applyTypography(Typography.B18)
            applyTextColor(ColorPalette.gray1)
        }
        // Kept so subclasses can set the title text after the view is built; it stays null until
        // createView runs.
        titleView = textView

        headerLayout.addView(textView, LinearParams.matchWidthWrapHeight())

        val errorIndicator = ErrorIndicator(headerLayout.context).apply {
            id = View.generateViewId()
            setColor(ColorPalette.gray3)
            setIcon("close")
            setOnClickListener { dismiss() }
        }
        val iconSize = dpToPx(20)
        headerLayout.addView(errorIndicator, LinearParams(iconSize, iconSize))

        // The order of the addView calls sets the vertical order: header first, then the divider,
        // then the content.
        linearLayout.addView(headerLayout, LinearParams.rowParams())

        val lineView = View(linearLayout.context)
        lineView.applyBackgroundColor(ColorPalette.gray5)
        lineView.id = View.generateViewId()
        linearLayout.addView(lineView, LinearParams.divider())

        // Called during createView, so sheetContentView is already set before onViewCreated, where
        // VmSheetStateFragment reads it.
        val contentView = createContentView(inflater) as V
        sheetContentView = contentView
        linearLayout.addView(contentView, LinearParams.matchParent())

        return linearLayout
    }
}
