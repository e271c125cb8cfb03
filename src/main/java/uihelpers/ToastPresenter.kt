/*
 * Shows a long toast pinned to the top center of the screen, whose view is a TopAlertView styled
 * for success, error, warning or info. Each show method first measures the screen width in pixels.
 * It then builds the alert from shared ToastColors pairs, the app typeface, a style key and that
 * width. showMessage and show both route to showInfo, and the four show methods differ only in
 * style key and accent pair.
 */
package uihelpers

import android.graphics.Color
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.colors.ColorPair
import com.gardavan.app.presentation.ncs.TypefaceProvider
import zoom.TopAlertView

class ToastPresenter constructor(private val activity: FragmentActivity) {

    fun showSuccess(msg: String) {
        val screenWidth: Int
        // On API 30 and above the width comes from the activity's Display via getRealMetrics,
        // which counts the full display. Older versions use WindowManager's defaultDisplay with
        // getMetrics, which can leave out system bars, so the two paths can give different widths
        // on the same device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val displayMetrics = DisplayMetrics()
            activity.display!!.getRealMetrics(displayMetrics)
            screenWidth = displayMetrics.widthPixels
        } else {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            screenWidth = displayMetrics.widthPixels
        }

        Toast(activity).apply {
            // Passes the message with the primary pair, the success style key, then the success
            // pair on both sides of the inverse pair, the typeface and the measured width.
            view = TopAlertView(
                activity,
                msg,
                ToastColors.primary,
                "e_NZTopAlert-success",
                ToastColors.success,
                ToastColors.inverse,
                ToastColors.success,
                TypefaceProvider.getTypeface(),
                screenWidth
            )
            duration = Toast.LENGTH_LONG
            // Zero x and y offsets keep the alert flush at the top center, and the bitwise or
            // combines both gravity flags.
            setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        }.show()
    }

    fun showError(msg: String) {
        val screenWidth: Int
        // Same width measurement as in showSuccess.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val displayMetrics = DisplayMetrics()
            activity.display!!.getRealMetrics(displayMetrics)
            screenWidth = displayMetrics.widthPixels
        } else {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            screenWidth = displayMetrics.widthPixels
        }

        Toast(activity).apply {
            // Same layout as the success alert, but with the error key and the error pair.
            view = TopAlertView(
                activity,
                msg,
                ToastColors.primary,
                "e_NZTopAlert-error",
                ToastColors.error,
                ToastColors.inverse,
                ToastColors.error,
                TypefaceProvider.getTypeface(),
                screenWidth
            )
            duration = Toast.LENGTH_LONG
            setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        }.show()
    }

    fun showWarning(msg: String) {
        val screenWidth: Int
        // Same width measurement as in showSuccess.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val displayMetrics = DisplayMetrics()
            activity.display!!.getRealMetrics(displayMetrics)
            screenWidth = displayMetrics.widthPixels
        } else {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            screenWidth = displayMetrics.widthPixels
        }

        Toast(activity).apply {
            // Same layout as the success alert, but with the warning key and the warning pair.
            view = TopAlertView(
                activity,
                msg,
                ToastColors.primary,
                "e_NZTopAlert-warning",
                ToastColors.warning,
                ToastColors.inverse,
                ToastColors.warning,
                TypefaceProvider.getTypeface(),
                screenWidth
            )
            duration = Toast.LENGTH_LONG
            setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        }.show()
    }

    /**
     * This and show are plain aliases that give the info styling.
     */
    fun showMessage(msg: String) = showInfo(msg)

    fun show(msg: String) = showInfo(msg)

    fun showInfo(msg: String) {
        val screenWidth: Int
        // Same width measurement as in showSuccess.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val displayMetrics = DisplayMetrics()
            activity.display!!.getRealMetrics(displayMetrics)
            screenWidth = displayMetrics.widthPixels
        } else {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            screenWidth = displayMetrics.widthPixels
        }

        Toast(activity).apply {
            // Same layout as the success alert, but with the info key and the info pair.
            view = TopAlertView(
                activity,
                msg,
                ToastColors.primary,
                "e_NZTopAlert-info",
                ToastColors.info,
                ToastColors.inverse,
                ToastColors.info,
                TypefaceProvider.getTypeface(),
                screenWidth
            )
            duration = Toast.LENGTH_LONG
            setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        }.show()
    }

    /**
     * As an object, it is set up on first access, so the colors are parsed once, when the first
     * toast is built.
     */
    object ToastColors {
        /**
         * Primary and inverse change between light and dark themes, while the four status pairs
         * use the same color in both.
         */
        val primary = ColorPair(
            light = Color.parseColor("#000000"),
            dark = Color.parseColor("#F0F0F0")
        )
        val inverse = ColorPair(
            light = Color.parseColor("#FFFFFF"),
            dark = Color.parseColor("#151518")
        )
        val success = ColorPair(
            light = Color.parseColor("#00D97F"),
            dark = Color.parseColor("#00D97F")
        )
        val error = ColorPair(
            light = Color.parseColor("#E81819"),
            dark = Color.parseColor("#E81819")
        )
        val warning = ColorPair(
            light = Color.parseColor("#FFB800"),
            dark = Color.parseColor("#FFB800")
        )
        val info = ColorPair(
            light = Color.parseColor("#0052CC"),
            dark = Color.parseColor("#0052CC")
        )
    }
}
