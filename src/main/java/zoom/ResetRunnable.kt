package zoom

import app.ui.home.BannerCarouselView

/**
 * Posted reset of a view's position. Kind 1: a banner carousel goes to its first real banner
 * (index 2 once the looping adapter has padded the list) and its dots follow.
 */
class ResetRunnable(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        if (kind == 1) {
            val carousel = target as BannerCarouselView
            val count = carousel.viewPager.adapter?.itemCount ?: 0
            carousel.viewPager.setCurrentItem(if (count > 4) 2 else BannerCarouselView.DEFAULT_INDEX, false)
            carousel.indicator.syncSelectedPage()
        }
    }
}
