/*
 * Holds a FrameLayout to a target width-to-height ratio during measurement. Setting aspectRatio or
 * resizeMode requests a layout only when the value changes. onMeasure lets the normal pass run and
 * compares its result with the target. If they differ by more than one percent, it measures again
 * with exact specs chosen by resizeMode. A ratio of zero or below turns the correction off.
 */
package layout

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class AspectRatioFrameLayout(
    context: Context
) : FrameLayout(context) {

    interface Listener {
        fun onAspectRatioChanged()
    }

    private val relayoutTask = RelayoutTask()
    var aspectRatio: Float = 0f
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }
    var resizeMode: Int = RESIZE_MODE_FIXED_WIDTH
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    fun setAspectRatioListener(listener: Listener?) {}

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (aspectRatio <= 0) {
            return
        }
        var correctedWidth = measuredWidth
        var correctedHeight = measuredHeight
        val currentAspectRatio = correctedWidth.toFloat() / correctedHeight
        // This is the relative mismatch. A target of 16/9 on a measured 1000x1000 gives 1.778 /
        // 1.0 - 1 = 0.778, which is positive when the target is wider than the measured size. A
        // measured height of 0 makes the current ratio infinite, so the delta is -1.
        val deltaAspectRatio = aspectRatio / currentAspectRatio - 1
        if (abs(deltaAspectRatio) <= MAX_ASPECT_RATIO_DEFORMATION_FRACTION) {
            relayoutTask.notifyAspectRatioChanged()
            return
        }
        // Any other mode keeps the measured size.
        when (resizeMode) {
            // Take 1000x1000 with a target of 16/9. FIXED_WIDTH gives a height of 562. FIT also
            // cuts the height to 562, since the delta is positive. ZOOM grows the width to 1777.
            // The Int conversion truncates.
            RESIZE_MODE_FIXED_WIDTH -> correctedHeight = (correctedWidth / aspectRatio).toInt()
            RESIZE_MODE_FIXED_HEIGHT -> correctedWidth = (correctedHeight * aspectRatio).toInt()
            RESIZE_MODE_FIT -> if (deltaAspectRatio > 0) {
                correctedHeight = (correctedWidth / aspectRatio).toInt()
            } else {
                correctedWidth = (correctedHeight * aspectRatio).toInt()
            }
            RESIZE_MODE_ZOOM -> if (deltaAspectRatio > 0) {
                correctedWidth = (correctedHeight * aspectRatio).toInt()
            } else {
                correctedHeight = (correctedWidth / aspectRatio).toInt()
            }
        }
        relayoutTask.notifyAspectRatioChanged()
        // Measuring again with EXACTLY specs makes the children lay out at the corrected size
        // instead of the first result.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                correctedWidth,
                MeasureSpec.EXACTLY
            ), MeasureSpec.makeMeasureSpec(
                correctedHeight,
                MeasureSpec.EXACTLY
            )
        )
    }

    private inner class RelayoutTask : Runnable {
        private var posted = false
        override fun run() {
            posted = false
        }

        /**
         * At most one run is queued at a time, because posted stays true until the message queue
         * runs this task.
         */
        fun notifyAspectRatioChanged() {
            if (posted) {
                return
            }
            posted = true
            post(this)
        }
    }

    companion object {
        private const val RESIZE_MODE_FIT = 0
        private const val RESIZE_MODE_FIXED_WIDTH = 1
        private const val RESIZE_MODE_FIXED_HEIGHT = 2
        private const val RESIZE_MODE_ZOOM = 4
        private const val MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f
    }
}
