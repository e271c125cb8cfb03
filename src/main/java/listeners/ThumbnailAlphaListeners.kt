package listeners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import com.gardavan.app.presentation.ui.screen.productdetail.sub.ProductImageCellView

/** Applies each frame of a thumbnail's select fade to its image. */
class SelectAlphaUpdateListener(private val cell: ProductImageCellView.Selectable) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        cell.imageView.alpha = animation.animatedValue as Float
    }
}

/** Applies each frame of a thumbnail's deselect fade to its image. */
class DeselectAlphaUpdateListener(private val cell: ProductImageCellView.Selectable) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        cell.imageView.alpha = animation.animatedValue as Float
    }
}

/** Once selected, the stroke colour the next animation starts from is the selected one. */
class SelectAlphaAnimatorListener(private val cell: ProductImageCellView.Selectable) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        cell.currentColor = cell.selectedColor
    }
}

/** Once deselected, the stroke colour the next animation starts from is the unselected one. */
class DeselectAlphaAnimatorListener(private val cell: ProductImageCellView.Selectable) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        cell.currentColor = cell.unselectedColor
    }
}
