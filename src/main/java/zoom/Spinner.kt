package zoom

import android.content.Context
import androidx.appcompat.widget.AppCompatSpinner

/** A drop-down spinner that tells its listener when the drop-down opens and when it closes. */
open class Spinner(context: Context) : AppCompatSpinner(context) {

    interface OnSpinnerEventsListener {
        fun onSpinnerOpened()
        fun onSpinnerDismiss()
    }

    interface SpinnerCallback {
        fun onSpinnerReady()
        fun onSpinnerNothing()
    }

    private var eventsListener: OnSpinnerEventsListener? = null
    private var openInitiated = false

    fun setSpinnerEventsListener(listener: OnSpinnerEventsListener) {
        eventsListener = listener
    }

    override fun performClick(): Boolean {
        openInitiated = true
        eventsListener?.onSpinnerOpened()
        return super.performClick()
    }

    /** The window gets its focus back when the drop-down closes. */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (openInitiated && hasWindowFocus) {
            openInitiated = false
            eventsListener?.onSpinnerDismiss()
        }
    }
}
