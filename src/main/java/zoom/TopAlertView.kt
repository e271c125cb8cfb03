package zoom

import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import app.colors.ColorPair
import app.ext.dpToPx

/**
 * The alert a toast shows at the top of the screen: the message in textColor on accentColor with
 * a borderColor edge, screenWidth wide. styleKey names the alert's kind (error, info, success,
 * warning); primaryColor is the theme's main text colour.
 */
class TopAlertView(
    activity: Activity,
    val message: String,
    val primaryColor: ColorPair,
    val styleKey: String,
    accentColor: ColorPair,
    textColor: ColorPair,
    borderColor: ColorPair,
    typeface: Typeface,
    screenWidth: Int
) : FrameLayout(activity) {

    val messageView = TextView(activity).apply {
        text = message
        this.typeface = typeface
        setTextColor(textColor.resolve(activity))
        gravity = Gravity.CENTER
        val padding = dpToPx(16)
        setPadding(padding, padding, padding, padding)
    }

    init {
        background = GradientDrawable().apply {
            setColor(accentColor.resolve(activity))
            setStroke(dpToPx(1), borderColor.resolve(activity))
        }
        addView(messageView, LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT))
    }
}
