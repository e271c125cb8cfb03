/*
 * Builds a horizontal quantity picker from a minus button, an editable number and a plus button,
 * laid out with ConstraintLayout. The value is only ever assigned in setCounter, which clamps it
 * to minCount..maxCount, refreshes the text and button states, and tells the OnChangeListener.
 * When an OnDisabledQuantitySelectorListener is set, button clicks no longer change the value and
 * are only forwarded as requests. setMax and setEnabled both reset the value to minCount.
 */
package com.gardavan.app.presentation.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import layout.ConstraintParams
import layout.FrameParams
import layout.LinearParams
import app.ui.navigator.QuantityTextWatcher
import style.ColorPalette
import app.support.AndroidHelpers
import app.utils.FileUtils
import app.ext.setSingleLineEllipsis
import zoom.ErrorIndicator
import app.ext.applyTypography
import app.ext.setMarginsEdges

@SuppressLint("ViewConstructor")
class GardavanQuantitySelectorView(context: Context, buttonSize: Int = AndroidHelpers.dpToPx(20), private val editable:Boolean =false) : ConstraintLayout(context) {
   private val scaleAnimator: AnimatorSet = AnimatorSet()
    /**
     * Alpha given to the buttons and the number while they are shown as disabled.
     */
    private val disabledAlpha = 0.1f

    internal val minCount = 1L
    /**
     * Null means there is no upper bound, and the plus button then stays enabled at any value.
     */
    internal var maxCount: Long? = null
    /**
     * When false, the next setCounter call that actually changes the value skips both rewriting
     * the text and the pulse animation. That call sets the flag back to true, while calls that
     * change nothing leave it as it is.
     */
    internal var animate = true
    var counter: Long =minCount
        private set

    private val counterText: EditText
    private val plusIcon: ErrorIndicator
    private val plusLayout: FrameLayout
    private val minusIcon: ErrorIndicator
    private val minusLayout: FrameLayout

    /**
     * Number set by user setter
     */
    fun setCount (number:Long ){
        // Out-of-range values are rejected with IllegalArgumentException, whereas setCounter
        // clamps them instead.
        if (number<minCount){throw IllegalArgumentException("count should not be smaller than $minCount")}
        val max =maxCount
        if (max!=null && number >max){throw IllegalArgumentException("count should not be smaller than $minCount")}
        setCounter(number)
    }

    fun setMax(max: Long) {
        if (max<minCount){ throw IllegalArgumentException("max should not be smaller than $minCount")}
        maxCount = max
        // setCounter returns early when the value is already minCount, so the plus button state is
        // set again here. For example, setMax(1) leaves the value at 1 and disables plus.
        setCounter(minCount)
        setPositiveIconEnabled(counter != max)
    }

    fun setNumberMargin(margin:Int){
        // The margin goes on the inner side of each button, facing the number.
        minusLayout.layoutParams = LinearParams.Factory.createWeightedWrapHeight().also { it.setMarginsEdges(0, 0, margin, 0) }
        plusLayout.layoutParams = LinearParams.Factory.createWeightedWrapHeight().also { it.setMarginsEdges(margin, 0, 0, 0) }
    }


    init {
        clipChildren = false
        clipToPadding = false
        // Half the button size is used as outer padding, on the left of minus and the right of
        // plus. For example, a 20 px button gets 10 px of padding.
        val margin = buttonSize / 2
        val tAppTheme = ColorPalette.tint

        minusLayout = FrameLayout(context).apply {
            setPadding(margin, 0, 0, 0)
            id = View.generateViewId()
            setOnClickListener{
                // Without a disabled listener, a click changes the value directly, and setCounter
                // stops it at minCount. With a disabled listener, the value is left alone and a
                // decrement is only requested while the value is above minCount.
                if (disabledListener ==null) {
                   setCounter(counter +-1)
                } else {
                   if (counter > minCount ) disabledListener?.onDecrementRequested()
                }
            }
        }
        minusIcon =ErrorIndicator(context).apply {
            setColor(tAppTheme)
            setIcon("minus")
           alpha = disabledAlpha
        }
        minusLayout.addView(minusIcon, FrameParams(buttonSize, buttonSize).apply { gravity = Gravity.CENTER })
        addView(minusLayout, ConstraintParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))

        counterText = EditText(context).apply {
            background = null
            setPadding(0, 0, 0, 0)
            id = View.generateViewId()
            inputType = InputType.TYPE_CLASS_NUMBER
            gravity =Gravity.CENTER
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            imeOptions = EditorInfo.IME_ACTION_DONE
            setText (counter.toString(), TextView.BufferType.NORMAL)
            FileUtils.setOnDoneListener(this) { clearFocus()  }
            applyTypography(Typography.M14)
            setSingleLineEllipsis()
            addTextChangedListener(QuantityTextWatcher(this@GardavanQuantitySelectorView, this))
        }
        addView(counterText, ConstraintParams.Factory.createZeroWidthWrapHeight())

        plusLayout = FrameLayout(context).apply {
            id = View.generateViewId()
            setPadding(0, 0, margin, 0)
            setOnClickListener{
                if (disabledListener ==null) {
                 setCounter(counter +1)
                } else {
                    // Increment requests are forwarded only while the value is below maxCount, or
                    // at any value when there is no maximum.
                    if (maxCount==null || counter< maxCount!!) disabledListener?.onIncrementRequested()
                }
            }
        }
        plusIcon =ErrorIndicator(context).apply {
            setColor(tAppTheme)
            setIcon("plus")
        }
        plusLayout.addView(plusIcon, FrameParams(buttonSize, buttonSize).apply { gravity = Gravity.CENTER })
        addView(plusLayout, ConstraintParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // Square buttons on both sides, the counter text between them
        val constraints = ConstraintSet()
        // clone copies the constraints of the children added above. That is why each child got a
        // generated id first and why this runs after the last addView.
        constraints.clone(this)
        constraints.getConstraint(minusLayout.id).layout.dimensionRatio = "H,1:1"
        constraints.connect(minusLayout.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        // The buttons' top and bottom follow the number's, so their height matches the text row,
        // while the number itself is centred vertically in the parent.
        constraints.connect(minusLayout.id, ConstraintSet.TOP, counterText.id, ConstraintSet.TOP)
        constraints.connect(minusLayout.id, ConstraintSet.BOTTOM, counterText.id, ConstraintSet.BOTTOM)
        constraints.connect(counterText.id, ConstraintSet.LEFT, minusLayout.id, ConstraintSet.RIGHT)
        constraints.connect(counterText.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraints.connect(counterText.id, ConstraintSet.RIGHT, plusLayout.id, ConstraintSet.LEFT)
        constraints.connect(counterText.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraints.getConstraint(plusLayout.id).layout.dimensionRatio = "H,1:1"
        constraints.connect(plusLayout.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        constraints.connect(plusLayout.id, ConstraintSet.TOP, counterText.id, ConstraintSet.TOP)
        constraints.connect(plusLayout.id, ConstraintSet.BOTTOM, counterText.id, ConstraintSet.BOTTOM)
        constraints.applyTo(this)
    }

    /**
     * Clamps the request into minCount..maxCount and then stops if the result equals the current
     * value, so a no-op triggers no animation, button update or listener call. Example: with
     * counter 3 and max 5, setCounter(9) becomes 5, pulses the text, disables plus, and calls
     * onIncreased(2) and then onMaxReached.
     */
    internal fun setCounter(count: Long) {
        var tempThis = count

        if (tempThis < minCount) {
            tempThis = minCount
        }

        if (maxCount != null && tempThis > maxCount!!) {
            tempThis = maxCount!!
        }

        if (tempThis == counter) {
            return
        }

        if (animate) {
             // The text keeps an editable buffer only when the view was built with editable set to
             // true.
             counterText.setText(tempThis.toString(), if (editable){TextView.BufferType.EDITABLE} else {TextView.BufferType.NORMAL})
            val scaleX: ObjectAnimator = ObjectAnimator.ofFloat(counterText, "scaleX", 1.0f, 1.3f, 1.0f)
            val scaleY: ObjectAnimator = ObjectAnimator.ofFloat(counterText, "scaleY", 1.0f, 1.3f, 1.0f)
              scaleAnimator.duration = 200
            scaleAnimator.playTogether(scaleY, scaleX)
            scaleAnimator.start()
        }
        animate = true

        setPositiveIconEnabled(maxCount == null || tempThis != maxCount!!)

        setNegativeIconEnabled(tempThis != minCount)

        // Listeners run before counter is assigned, so reading counter inside them returns the old
        // value.
        if (tempThis < counter) {
            if(changeListener!=null) {
                changeListener!!.onDecreased(counter - tempThis)
            }

            if (tempThis == minCount) {
                changeListener?.onMinReached()
            }
        } else if (tempThis > counter) {
            // onMaxReached sits inside the listener check, while onMinReached uses a safe call.
            // Either way, nothing is reported when no listener is set.
            if(changeListener!=null) {
                changeListener!!.onIncreased(tempThis - counter)

                if (maxCount != null && tempThis == maxCount) {
                    changeListener!!.onMaxReached()
                }
            }
        }

        counter = tempThis
    }

    private fun setCounterTextviewEnabled(isEnabled: Boolean) {
        counterText.alpha = if (isEnabled) 1f else disabledAlpha
    }

    private fun setNegativeIconEnabled(isEnabled: Boolean) {
        minusIcon.apply {
            alpha = if (isEnabled) 1f else disabledAlpha
        }
        // A disabled layout does not deliver clicks, so a disabled button never reaches its click
        // listener.
        minusLayout.isEnabled = isEnabled
    }

    private fun setPositiveIconEnabled(isEnabled: Boolean) {
        plusIcon.apply {
            alpha = if (isEnabled) 1f else disabledAlpha
        }
        plusLayout.isEnabled = isEnabled
    }

    fun resetCounter() {
        setCounter(minCount)
    }

    fun commitInput(){
        // A blank field is refilled with the current counter, so committing never leaves the field
        // empty.
        if (counterText.text.toString().isBlank())counterText.setText(counter.toString(), TextView.BufferType.NORMAL)
        counterText.clearFocus()
    }

    fun setOnDoneListener( callback :()->Unit){
        // The callback runs before focus is cleared from the number.
        FileUtils.setOnDoneListener(counterText) { callback();counterText.clearFocus() }
    }

    /**
     * super only changes this layout's own flag, so the children are updated by hand below. The
     * value resets to minCount and the maximum is reapplied. Minus is then always disabled, and
     * plus follows enabled even when the maximum is 1.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        setCounter(minCount)
        val max = maxCount
        if (max != null ) {
            setMax(max)
        }

        setCounterTextviewEnabled(enabled)
        setNegativeIconEnabled(false)
        setPositiveIconEnabled(enabled)
    }

    fun setOnChangeListener(listener: OnChangeListener) {
        changeListener = listener
    }

    //region Disabled Quantity Selector Listener

    private var disabledListener: OnDisabledQuantitySelectorListener?= null

    /**
     * Once this listener is set, button clicks only forward requests and no longer change the
     * value.
     */
    fun setOnDisabledQuantitySelectorListener(listener: OnDisabledQuantitySelectorListener) {
        disabledListener = listener

    }

    // endregion

    // region Interface

    interface OnChangeListener {
        /**
         * Receives the positive size of the step, for example 2 when going from 5 to 3.
         */
        fun onDecreased(decreaseBy: Long)

        fun onIncreased(increasedBy: Long)

        /**
         * Sent right after onDecreased when the value lands on minCount.
         */
        fun onMinReached()

        /**
         * Sent right after onIncreased, and only when the value lands on a set maxCount.
         */
        fun onMaxReached()
    }

    interface OnDisabledQuantitySelectorListener {
        fun onDecrementRequested()

        fun onIncrementRequested()
    }

    private var changeListener :OnChangeListener?=null

   //endregion
}
