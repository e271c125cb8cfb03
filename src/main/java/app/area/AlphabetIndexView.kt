/*
 * Draws a vertical column of labels, one per slot of itemHeight, and highlights whichever slot a
 * moving offset currently sits in. Assigning alphabet measures the labels, builds slot centres in
 * positionMap, asks the host to re-measure and selects the first entry. Touches and setSelected
 * both go through animateToValue, whose ValueAnimator feeds currentOffset through AnimationUpdater
 * frame by frame. Each redraw in onDraw compares that offset with the slot centres and reports any
 * newly entered slot to SelectionListener, with the scroll flag telling a touch apart from a
 * programmatic selection.
 */
package app.area

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.Log
import android.view.MotionEvent
import android.view.View
import app.ext.dp
import style.ColorPalette
import com.lanrevan.nzcodebase.extenstions.logTag
import com.gardavan.app.presentation.ncs.TypefaceProvider
import kotlin.math.abs
import kotlin.math.min

@SuppressLint("ViewConstructor")
class AlphabetIndexView(context: Context) : View(context) {

    interface SelectionListener {
        fun onIndexSelected(index: Int, scroll: Boolean)
    }

    interface ContentSizeCallback {
        fun onSizeRequired()
    }

    var selectionCallback: SelectionListener? = null
    var requiredSizeCallback: ContentSizeCallback? = null

    /**
     * Height of one slot: the font's top-to-bottom span plus a fixed margin; every slot position
     * and the content height are derived from it.
     */
    private val itemHeight: Int
    private val normalColor: Int
    private val selectedColor: Int
    private val paint = Paint()
    /**
     * Maps entry index to the y of its slot centre, kept in index order.
     */
    private val positionMap = LinkedHashMap<Int, Int>()
    /**
     * Widest label measured so far; it is never reset, so it covers every alphabet assigned to
     * this view.
     */
    private var labelWidth = 0
    private var contentHeight = 0
    var valueAnimator: ValueAnimator? = null
    private var selectedValue = -1
    private var selectedIndex = -1
    /**
     * The y the highlight is tested against; the animator writes it on every frame, so slots
     * between the start and the target are entered in turn.
     */
    var currentOffset = 0
    /**
     * Passed to the listener as its scroll flag: true after a touch, false after setSelected.
     */
    private var notifyOnSelect = true

    init {
        val textSize = 14.dp

        normalColor = ColorPalette.gray2.resolve(context)
        selectedColor = ColorPalette.tint.resolve(context)

        paint.run {
            this.textSize = textSize.toFloat()
            typeface = TypefaceProvider.typeface()
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }

        val marginChars = 4.dp
        itemHeight = (abs(paint.fontMetrics.top - paint.fontMetrics.bottom) + marginChars).toInt()
    }

    var alphabet: Array<String> = emptyArray()
        set(value) {
            field = value

            value.forEach {
                val charWidth = paint.measureText(it).toInt()
                if (charWidth > labelWidth) labelWidth = charWidth
            }

            positionMap.clear()
            value.indices.forEach {
                // Slot centres: with itemHeight 20, entries 0, 1 and 2 sit at 10, 30 and 50, and
                // contentHeight becomes 60.
                positionMap.put(it, it * itemHeight + itemHeight / 2)
            }
            contentHeight = alphabet.size * itemHeight
            // Notify the registered listener that its size is now different
            requiredSizeCallback?.onSizeRequired()
            setSelected(0)
            invalidate()
        }

    private fun animateToValue(newValue: Int) {
        // Same target as last time, so any running animation is kept rather than restarted.
        if (selectedValue == newValue) return

        // Store the new selected value
        selectedValue = newValue

        // Cancel the previous animation
        if (valueAnimator?.isRunning == true) {
            // Detaching the update listeners first keeps the old animator from writing more frames
            // into currentOffset.
            valueAnimator?.removeAllUpdateListeners()
            valueAnimator?.cancel()
        }

        // Create a new animation and run it
        valueAnimator = ValueAnimator.ofInt(currentOffset, newValue).apply {
            addUpdateListener(AnimationUpdater(this@AlphabetIndexView))
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    // Ensure the position gets to the right place when the animation ends
                    currentOffset = newValue
                    invalidate()
                }

                override fun onAnimationCancel(animator: Animator) {
                }
            })
            duration = 300
            start()
        }

    }

    private fun measureDimension(desiredSize: Int, measureSpec: Int): Int {
        val result: Int
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        // A desired width of 300 under AT_MOST 200 gives 200, and the size check below logs the
        // cut.
        result = when (specMode) {
            MeasureSpec.EXACTLY -> specSize
            MeasureSpec.AT_MOST -> min(desiredSize, specSize)
            else -> desiredSize
        }
        if (result < desiredSize) {
            Log.e(logTag, "The view is too small, the content might get cut")
        }
        return result
    }

    override fun onDraw(canvas: Canvas) {
        alphabet.indices.forEach { i ->
            val entryPosition = positionMap[i]!!
            val text = alphabet[i]
            val textBound = Rect()
            paint.getTextBounds(text, 0, text.length, textBound)

            // Half a slot either way counts as inside: with itemHeight 20, an offset of 39 selects
            // the entry at 30. The index check makes the listener fire once per entry visited, not
            // on every frame.
            if (abs(entryPosition - currentOffset) < (itemHeight / 2) && i != selectedIndex) {
                selectedIndex = i
                selectionCallback?.onIndexSelected(i, notifyOnSelect)
            }

            val x = width / 2
            val y = entryPosition - textBound.exactCenterY()
            paint.color = if (i == selectedIndex) selectedColor else normalColor
            canvas.drawText(alphabet[i], x.toFloat(), y, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width fits the widest label plus padding; height fits every slot plus padding.
        val desiredWidth = paddingLeft + labelWidth + paddingRight
        val desiredHeight = paddingTop + contentHeight + paddingBottom

        setMeasuredDimension(
            measureDimension(desiredWidth, widthMeasureSpec),
            measureDimension(desiredHeight, heightMeasureSpec)
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only the press is handled; moves and releases are consumed without changing the
        // selection.
        if (event.action == MotionEvent.ACTION_DOWN) {
            notifyOnSelect = true
            val middlePosition = itemHeight / 2
            // Clamped between the first and last entry centers. An empty alphabet has nothing to
            // select.
            val position = event.y.toInt().coerceIn(middlePosition, positionMap[positionMap.size - 1] ?: return true)
            // Snap to the entry closest to the touched position
            var nearestPosition = -1
            var distance = Int.MAX_VALUE
            // With centres 10, 30 and 50, a touch at y=37 snaps to 30, while one at y=80 is first
            // clamped to 50.
            positionMap.values.forEach {
                val newDistance = abs(it - position)
                if (newDistance < distance) {
                    distance = newDistance
                    nearestPosition = it
                }
            }
            animateToValue(nearestPosition)
        }
        return true
    }

    fun setSelected(index: Int) {
        // Cleared before the lookup, so the next reported selection carries scroll false; an index
        // missing from positionMap leaves the offset where it is.
        notifyOnSelect = false
        val newValue = positionMap[index] ?: return
        animateToValue(newValue)
    }

}
