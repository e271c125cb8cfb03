/*
 * On every animation frame, copies the animator's current value into the rotation of the target
 * FilterHeaderView's arrow icon.
 */
package filter

import android.animation.ValueAnimator
import com.gardavan.app.presentation.ui.screen.productlist.sub.FilterHeaderView

internal class RotationUpdateListener(
    private val target: FilterHeaderView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Fails with a cast exception unless the animator produces Float values, such as one built
        // with ValueAnimator.ofFloat.
        val value = animation.getAnimatedValue() as Float
        target.arrowIcon.rotation = value
    }
}
