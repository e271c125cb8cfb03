package app.ui.navigator

import android.animation.ValueAnimator
import com.gardavan.app.presentation.view.FormFields
import layout.LinearParams
import app.ext.setMarginsEdges

/*
 * Listens for animation updates to adjust the layout of the icon view within a tab view.
 * Useful for dynamically updating the layout of the icon view in response to an animation's progress.
 *
 * Property tabView: The tab view whose icon layout is being animated.
 * Method onAnimationUpdate(animation): Gives the icon view new layout params of the icon size, with the animated value as left margin and the fixed icon margin on the right.
 */

class TabIconSizeListener(private val tabView: FormFields.ExpandableTabView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The animator must produce Ints, or this cast throws.
        val value = animator.animatedValue as Int
        val iconView = tabView.iconView
        val iconSize = tabView.iconSize
        // New params are built on every frame, replacing any earlier margins. Only the leading
        // margin animates.
        iconView.layoutParams = LinearParams(iconSize, iconSize).apply {
            setMarginsEdges(value,
                0,
                FormFields.ExpandableTabView.iconMargin,
                0
            )
        }
    }
}
