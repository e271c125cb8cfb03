package splashscreen

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import style.ColorPalette

/**
 * The splash screen's root, which holds the splash animation; [onFinished] runs once the animation
 * has played, or at once through [fallbackView] when there is no animation to play.
 */
@SuppressLint("ViewConstructor")
class SplashRootView(context: Context, val onFinished: () -> Unit) : FrameLayout(context) {

    init {
        setBackgroundColor(ColorPalette.background.resolve(context))
    }

    fun fallbackView() {
        onFinished()
    }
}
