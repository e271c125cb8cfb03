package app.ui.settings

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import androidx.activity.m_2
import androidx.appcompat.widget.o_2
import androidx.lifecycle.t0
import app.ext.AppExtensions
import app.helpers.AppUtils
import app.language.LanguageManager
import app.support.AndroidHelpers
import app.ui.navigator.ActionBarView
import app.ui.navigator.CaptionTextView
import app.ui.navigator.PoweredByFooter
import com.gardavan.app.presentation.view.Typography
import drawable.BackgroundBuilder
import layout.LinearParams
import layout.MatchWidthParams
import style.ColorPalette
import uihelpers.AndroidParameterUtils
import zoom.ErrorIndicator

/**
 * Settings screen: a back action bar, then a scrollable column of rows with a footer held at the
 * bottom.
 */
@SuppressLint("ViewConstructor")
class SettingsView(
    context: Context,
    androidParameterUtils: AndroidParameterUtils,
    val localizationManager: LanguageManager,
    onLanguageClick: () -> Unit,
    onAppSettingsClick: () -> Unit,
    onAuthPage: () -> Unit
) : LinearLayout(context) {

    /**
     * Kept as a var because the footer listener reads it at click time. A later reassignment
     * replaces onAuthPage for following clicks.
     */
    var onClickCallback: () -> Unit = onAuthPage

    fun createRow(
        title: String,
        value: String,
        onClick: () -> Unit
    ): SettingRow = SettingRow(context, localizationManager).apply {
        setTitleText(title)
        setValue(value)
        setOnClickListener {
            onClick.invoke()
        }
    }

    /**
     * Title takes the remaining width; the value wraps its text before a 10dp arrow.
     */
    @SuppressLint("ViewConstructor")
    class SettingRow(
        context: Context,
        val localizationManager: LanguageManager
    ) : LinearLayout(context) {
        val titleView: CaptionTextView
        val valueView: CaptionTextView

        init {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = AppUtils.dpToPx(70)

            background = BackgroundBuilder(context).apply {
                fill(ColorPalette.background)
            }.build()

            titleView = CaptionTextView(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                AndroidHelpers.applyTextColor(this, ColorPalette.gray1)
                AppExtensions.applyTypography(this, Typography.B14)
            }

            addView(titleView, LinearParams.createWeightedWrapHeight())

            valueView = CaptionTextView(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                AndroidHelpers.applyTextColor(this, ColorPalette.gray3)
                AppExtensions.applyTypography(this, Typography.B14)
            }

            addView(valueView, LinearParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                // Halves the pixel value, so the gap is 10dp. At density 3 that is 60px / 2 =
                // 30px; integer division drops any odd remainder.
                AppExtensions.setMarginsEdges(this, 0, 0, AppUtils.dpToPx(20) / 2, 0)
            })

            val arrowSize = AppUtils.dpToPx(10)
            addView(ErrorIndicator(context).apply {
                setIcon("arrowRight")
                setColor(ColorPalette.gray3)
                if (localizationManager.getIsRtl()) {
                    rotation = 180f
                }
            }, LinearParams(arrowSize, arrowSize))
        }

        fun setTitleText(text: String) = titleView.setText(text)

        fun setValue(text: String) = valueView.setText(text)
    }


    init {
        val margin = AppUtils.dpToPx(20)
        orientation = VERTICAL

        addView(ActionBarView.BackActionBar(
            context,
            localizationManager,
            null
        ).apply {
            setTitle(o_2.g("Setting"))
        }, LinearParams.createMatchWidthWrapHeight())

        addView(ScrollView(context).apply {
            // The inner column becomes at least as tall as the scroll view, which lets the
            // weighted Space push the footer down when the rows are short.
            isFillViewport = true

            addView(LinearLayout(context).apply {
                orientation = VERTICAL

                addView(
                    createRow(
                        o_2.g("Language"),
                        o_2.g(localizationManager.currentLanguage?.name ?: ""),
                        onLanguageClick
                    ),
                    LinearParams.createMatchWidthWrapHeight().apply {
                        AppExtensions.setMarginsEdges(this, margin, noMargin, margin, noMargin)
                    }
                )

                addView(View(context).apply {
                    m_2.h(this, ColorPalette.gray5)
                }, t0.h().apply { AppExtensions.setMarginsEdges(this, margin, noMargin, noMargin, noMargin) })

                addView(
                    createRow(o_2.g("App Settings"), "", onAppSettingsClick),
                    LinearParams.createMatchWidthWrapHeight().apply {
                        AppExtensions.setMarginsEdges(this, margin, noMargin, margin, noMargin)
                    }
                )

                // Absorbs the leftover height between the rows and the footer.
                addView(Space(context), LinearParams.createWeightedFixedWidth())

                addView(PoweredByFooter(context, androidParameterUtils).apply {
                    setOnClickListener {
                        onClickCallback.invoke()
                    }
                }, LinearParams.createMatchWidthWrapHeight().apply { AppExtensions.setMargins(this, margin) })
            }, MatchWidthParams.createMatchWidthParams())

        }, LinearParams.createWeightedMatchParent())
    }

    companion object {
        /**
         * Named zero used for the edges that take no margin.
         */
        const val noMargin = 0
    }
}
