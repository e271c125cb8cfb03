package app.ui.navigator

import android.animation.ValueAnimator
import com.gardavan.app.presentation.view.FormFields

/*
 * Listens for animation updates to adjust the width of a tab view based on animated values.
 * Useful for dynamically updating the width of a tab view in response to animation changes.
 *
 * Property tabView: The tab view being animated.
 * Property owner: The parent FormFields view that lays out the tab view.
 * Method onAnimationUpdate(animation): Sets the tab view's width to the animated value and requests a layout of the parent view and the tab's text view.
 */

class TabWidthUpdateListener(
    private val tabView: FormFields.ExpandableTabView,
    private val owner: FormFields
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The animator must produce Ints, as from ValueAnimator.ofInt, or this cast throws.
        val animationValue = animator.animatedValue as Int
        // Changing the width in place does not trigger layout by itself, hence the two requests
        // below.
        tabView.layoutParams.width = animationValue
        owner.requestLayout()
        tabView.textView.requestLayout()
    }
}
