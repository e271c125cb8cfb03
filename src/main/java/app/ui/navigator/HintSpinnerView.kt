package app.ui.navigator

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import app.ext.StringUtils
import app.language.LanguageManager
import app.support.AndroidHelpers
import com.gardavan.app.presentation.ncs.TypefaceProvider
import drawable.BackgroundBuilder
import layout.FrameParams
import style.ColorPalette
import style.DimensionResolver
import zoom.Spinner
import app.ext.setSingleLineEllipsis
import app.ext.setMarginsEdges

/*
 * Provides a spinner view with a hint text that is scaled and moved with an animation.
 *
 * Field localizationManager: Provides the layout direction (RTL) used for the hint's horizontal offset.
 * Field textView: Displays the hint text, styled as a single line with ellipsis.
 * Field spinner: Handles the dropdown menu, including its background, item selection and dropdown width.
 * Field hintActive: Whether the hint is currently shown at full size.
 * Field smallHintRatio: Ratio between the small hint size and the measured height of the hint text.
 * Field animateEnabled: When false, the next hint animation runs without duration and animations are enabled again.
 * Property textOffset: Horizontal offset of the small hint, based on layout direction and measured width.
 * Property onItemSelectedClickListener: Callback for handling item selection events in the spinner.
 * Method animateHint(view, isActive): Scales the hint up or down when its state changes and adjusts its position.
 * Method setHintText(view, text): Sets the hint text and calculates its offset from the layout direction and text measurements.
 * Method animateScaleAndMargin(scaleFrom, scaleTo, translationXTo, topMarginTo): Animates the scale, top margin and horizontal translation of the hint text together.
 * Method setAdapter(arrayAdapter): Sets the adapter that populates the spinner.
 * Method setSelection(position): Selects the item at the given position in the spinner.
 */

@SuppressLint("ViewConstructor")
class HintSpinnerView(context: Context, private val localizationManager: LanguageManager) :
    FrameLayout(context) {
    /**
     * Stays 0 until setHintText runs, so shrinking before that does not shift the hint sideways.
     */
    private var textOffset = 0f
    val textView: CaptionTextView
    private val spinner: Spinner
    /**
     * Starts true to match the initial layout: scale 1 and a 20dp top margin.
     */
    private var hintActive = true
    private var smallHintRatio = 0f
    /**
     * Reset to true by the next animation, so setting it false skips only one animation.
     */
    var animateEnabled = true
    var onItemSelectedClickListener: ((data: Any?) -> Unit)? = null

    companion object {
        private const val defaultState = 0

        fun animateHint(
            view: HintSpinnerView,
            isActive: Boolean
        ) {
            // Acts only when the requested state differs from the current one. Repeated calls,
            // such as a dismiss right after a selection, do nothing.
            if (isActive == !view.hintActive) {
                if (isActive) {
                    view.hintActive = true
                    // The 20dp top margin matches the one set in init, so growing restores the
                    // starting layout.
                    view.animateScaleAndMargin(view.smallHintRatio, 1f, 0f, AndroidHelpers.dpToPx(20))
                } else {
                    view.hintActive = false
                    val largeSize = 1f
                    view.animateScaleAndMargin(
                        largeSize,
                        view.smallHintRatio,
                        view.textOffset,
                        AndroidHelpers.dpToPx(20) / 2 / 2
                    )
                }
            }
        }

        fun setHintText(view: HintSpinnerView, text: String?) {
            val hintText = StringUtils.concat(text, "")
            val string = SpannableString(hintText)
            view.textView.setText(string, TextView.BufferType.SPANNABLE)
            // A spec of 0 is MeasureSpec.UNSPECIFIED, so measuredWidth is the full unconstrained
            // text width.
            view.textView.measure(defaultState, defaultState)
            val isRtl = view.localizationManager.isRtl()
            val direction = if (isRtl) 1 else -1
            // Scaling keeps the text's centre fixed, so the small text is shifted by half the
            // width it loses. Example: width 200 and ratio 0.5 give (200 - 100) / 2 = 50. That
            // becomes -50 in LTR and +50 in RTL. A changed text only moves the hint at the next
            // shrink.
            val offset =
                (view.textView.measuredWidth - view.textView.measuredWidth * view.smallHintRatio) * direction / 2
            view.textOffset = offset
        }
    }

    init {
        val background = BackgroundBuilder(context)
        background.setCornerRadius(
            DimensionResolver.getDp("General.cornerRadius", 9)
        )
        background.setStrokeColor(ColorPalette.gray4)
        background.state.strokeWidth = AndroidHelpers.dpToPx(1)
        setBackground(background.build())
        // Clips the children to the rounded background outline.
        clipToOutline = true
        minimumWidth =
            DimensionResolver.getDp("General.GardavanEditTextView.minimumWidth", 80)
        minimumHeight =
            DimensionResolver.getDp("General.GardavanEditTextView.minimumHeight", 60)

        textView = CaptionTextView(context).apply {
            gravity = Gravity.START
            typeface = TypefaceProvider.regular()
            setSingleLineEllipsis()
            setTextColor(ColorPalette.gray4.resolve(context))
        }

        addView(textView, FrameParams.Factory.createWrapContent().apply {
            gravity = Gravity.START
            setMarginsEdges(AndroidHelpers.dpToPx(20) / 2,
                AndroidHelpers.dpToPx(20),
                0,
                0
            )
        })

        spinner = Spinner(context).apply {
            val dropdownBackground = BackgroundBuilder(context).apply {
                setCornerRadius(DimensionResolver.getDp("General.cornerRadius", 9))
                setFillColor(ColorPalette.background)
            }
            setPopupBackgroundDrawable(dropdownBackground.build())
            dropDownVerticalOffset = this@HintSpinnerView.minimumHeight
            gravity = Gravity.CENTER_VERTICAL
            // Opening the dropdown grows the hint to full size. Dismissing it shrinks the hint.
            setSpinnerEventsListener(object : Spinner.OnSpinnerEventsListener {
                override fun onSpinnerDismiss() {
                    animateHint(this@HintSpinnerView, false)
                }

                override fun onSpinnerOpened() {
                    animateHint(this@HintSpinnerView, true)
                }
            })

            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Passes the selected item, for every position including 0 (its placeholder).
                    onItemSelectedClickListener?.invoke(parent?.getItemAtPosition(position))
                    // Selecting position 0 leaves the hint size unchanged.
                    if (position != 0) {
                        animateHint(this@HintSpinnerView, false)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    animateHint(this@HintSpinnerView, false)
                }
            }

            // The dropdown matches this view's width once the spinner has been laid out
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                dropDownWidth = this@HintSpinnerView.width
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed before it acts, so the width is copied only once. Later resizes
                        // are not followed.
                        view.removeOnLayoutChangeListener(this)
                        dropDownWidth = this@HintSpinnerView.width
                    }
                })
            }
        }

        addView(spinner, FrameParams.Factory.createMatchParent().apply {
            gravity = Gravity.BOTTOM
            setMarginsEdges(0, 0, 0, AndroidHelpers.dpToPx(20) / 2)
        })

        // A click anywhere on the frame opens the dropdown.
        setOnClickListener { spinner.performClick() }

        // Measured before any hint text is set. Example: 13dp at density 3 is 39px, and with a
        // text height of 60px the ratio is 0.65.
        textView.measure(defaultState, defaultState)
        smallHintRatio =
            DimensionResolver.getDp("General.GardavanEditTextView.smallHintSize", 13)
                .toFloat() / textView.measuredHeight
    }

    /**
     * Every property starts from its current value except scale, which starts at scaleFrom. An
     * interrupted animation can therefore jump in scale only.
     */
    fun animateScaleAndMargin(
        scaleFrom: Float,
        scaleTo: Float,
        translationXTo: Float,
        topMarginTo: Int
    ) {
        val scaleXAnimation = ObjectAnimator.ofFloat(textView, "scaleX", scaleFrom, scaleTo)
        val scaleYAnimation = ObjectAnimator.ofFloat(textView, "scaleY", scaleFrom, scaleTo)

        val nowMargin = textView.layoutParams as? ViewGroup.MarginLayoutParams
        // Falls back to 0 when the params carry no margins.
        val topMarginAnimation = ValueAnimator.ofInt(nowMargin?.topMargin ?: 0, topMarginTo).apply {
            addUpdateListener { animation ->
                val newTopMargin = animation.animatedValue as Int
                textView.updateLayoutParams<FrameLayout.LayoutParams> {
                    this.topMargin = newTopMargin
                }
            }
        }

        val offsetAnimation = ValueAnimator.ofFloat(textView.translationX, translationXTo).apply {
            addUpdateListener { animation ->
                textView.translationX = animation.animatedValue as Float
            }
        }

        AnimatorSet().apply {
            playTogether(scaleXAnimation, scaleYAnimation, topMarginAnimation, offsetAnimation)
            // A disabled animation jumps straight to the end state.
            duration = if (animateEnabled) 100L else {
                animateEnabled = true
                0L
            }
            start()
        }
    }

    fun setAdapter(arrayAdapter: ArrayAdapter<*>) {
        spinner.adapter = arrayAdapter
    }

    fun setSelection(position: Int) {
        spinner.setSelection(position)
    }
}
