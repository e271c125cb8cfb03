/*
 * Builds the settings screen as a vertical column: a back action bar titled "Setting", then a
 * ScrollView that fills the rest of the height. Inside the scroll area sit a Language row showing
 * the current language, a divider, an App Settings row with an empty value, a flexible space and a
 * footer. Row clicks call the lambdas passed to the constructor, while footer clicks go through
 * the mutable onClickCallback.
 */
package app.ui.settings

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import androidx.appcompat.widget.localized
import app.ext.dpToPx
import app.ext.applyBackgroundColor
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
import app.ext.applyTypography
import app.ext.applyTextColor
import app.ext.setMarginsEdges
import app.ext.setMargins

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
     * Starts as onAuthPage. The footer listener reads this field on every click, so assigning a
     * new lambda later changes what the footer does without rebuilding the view.
     */
    var onClickCallback: () -> Unit = onAuthPage

    /**
     * Returns a SettingRow with its title and value already set and its click wired to onClick;
     * the caller still has to add it with layout params.
     */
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
     * Lays out a weighted title, a grey value text and a 10dp arrow. Unlike SettingItemView, it
     * has no optional icon and no color setter.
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
            minimumHeight = dpToPx(70)

            background = BackgroundBuilder(context).apply {
                setFillColor(ColorPalette.background)
            }.build()

            titleView = CaptionTextView(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                applyTextColor(ColorPalette.gray1)
                applyTypography(Typography.B14)
            }

            addView(titleView, LinearParams.createWeightedWrapHeight())

            valueView = CaptionTextView(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                applyTextColor(ColorPalette.gray3)
                applyTypography(Typography.B14)
            }

            addView(valueView, LinearParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                // The margin is half of dpToPx(20) in integer pixels, so an odd pixel count rounds
                // down; it is applied in the third edge slot of setMarginsEdges.
                setMarginsEdges(0, 0, dpToPx(20) / 2, 0)
            })

            val arrowSize = dpToPx(10)
            addView(ErrorIndicator(context).apply {
                setIcon("arrowRight")
                setColor(ColorPalette.gray3)
                if (localizationManager.isRtl()) {
                    rotation = 180f
                }
            }, LinearParams(arrowSize, arrowSize))
        }

        fun setTitleText(text: String) = titleView.setText(text)

        fun setValue(text: String) = valueView.setText(text)
    }


    init {
        val margin = dpToPx(20)
        orientation = VERTICAL

        addView(ActionBarView.BackActionBar(
            context,
            localizationManager,
            null
        ).apply {
            setTitle(localized("Setting"))
        }, LinearParams.createMatchWidthWrapHeight())

        addView(ScrollView(context).apply {
            // isFillViewport stretches the inner column to at least the ScrollView's height. This
            // lets the weighted Space below push the footer to the bottom when the rows are short;
            // without it the footer would sit directly under the last row.
            isFillViewport = true

            addView(LinearLayout(context).apply {
                orientation = VERTICAL

                addView(
                    createRow(
                        localized("Language"),
                        localized(localizationManager.getCurrentLanguage()?.name ?: ""),
                        onLanguageClick
                    ),
                    LinearParams.createMatchWidthWrapHeight().apply {
                        setMarginsEdges(margin, noMargin, margin, noMargin)
                    }
                )

                addView(View(context).apply {
                    applyBackgroundColor(ColorPalette.gray5)
                }, LinearParams.divider().apply { setMarginsEdges(margin, noMargin, noMargin, noMargin) })

                addView(
                    createRow(localized("App Settings"), "", onAppSettingsClick),
                    LinearParams.createMatchWidthWrapHeight().apply {
                        setMarginsEdges(margin, noMargin, margin, noMargin)
                    }
                )

                // Takes all spare height in the column; together with isFillViewport, this keeps
                // the footer at the bottom.
                addView(Space(context), LinearParams.createWeightedFixedWidth())

                addView(PoweredByFooter(context, androidParameterUtils).apply {
                    setOnClickListener {
                        onClickCallback.invoke()
                    }
                }, LinearParams.createMatchWidthWrapHeight().apply { setMargins(margin) })
            }, MatchWidthParams.Factory.create())

        }, LinearParams.createWeightedMatchParent())
    }

    companion object {
        const val noMargin = 0
    }
}
