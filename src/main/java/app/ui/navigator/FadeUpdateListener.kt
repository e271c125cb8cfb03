/*
 * A per-frame listener that copies a float animator's value into the alpha of an
 * ExpandableTabView's text view, sets its visibility, and requests layout each frame so
 * surrounding views reflow.
 */
package app.ui.navigator

import android.animation.ValueAnimator
import android.view.View
import com.gardavan.app.presentation.view.FormFields.ExpandableTabView

class FadeUpdateListener(
    private val view: ExpandableTabView,
    private val visible: Boolean,
    private val targetAlpha: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        view.textView.alpha = value
        // When visible is set, the view stays VISIBLE except in the last 5% of an animation whose
        // target alpha is 0. Otherwise it turns GONE only once alpha is exactly 0.
        if (visible) {
            view.textView.visibility =
                if (animation.animatedFraction < 0.95f || targetAlpha != 0f)
                    View.VISIBLE
                else
                    View.GONE
        } else {
            view.textView.visibility = if (view.textView.alpha == 0f) View.GONE else View.VISIBLE
        }
        view.requestLayout()
    }
}
