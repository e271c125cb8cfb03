/*
 * A vertical screen root that can put a back action bar at the top. The nested StateLayout adds a
 * weighted frame below the bar that stacks the content, an error status view and a loading
 * overlay, and switches among them for ViewStateCallbacks. Property initializers run in
 * declaration order, so the status and loading views are added to the frame first. Content added
 * later goes in at index 0, beneath both. The init block comes last, so the frame is attached only
 * after it is filled and after the base class has added the action bar.
 */
package app.ui.navigator

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.language.LanguageManager
import app.ui.ViewStateCallbacks
import drawable.BackgroundBuilder
import layout.FrameParams
import layout.LinearParams
import style.ColorPalette

@SuppressLint("ViewConstructor")
abstract class ScreenLayout(
    context: Context,
    localizationManager: LanguageManager,
    showBackButton: Boolean
) : LinearLayout(context) {

    /**
     * Stays null when showBackButton is false.
     */
    var actionBar: ActionBarView? = null

    init {
        orientation = VERTICAL
        if (showBackButton) {
            ActionBarView.BackActionBar(
                context,
                localizationManager,
                null
            ).apply {
                actionBar = this
                this@ScreenLayout.addView(
                    this,
                    LinearParams.Factory.createMatchWidthWrapHeight()
                )
            }
        }
    }


    abstract class StateLayout(
        context: Context,
        localizationManager: LanguageManager,
        showBackButton: Boolean
    ): ScreenLayout(context, localizationManager, showBackButton), ViewStateCallbacks {

        /**
         * Animates children of the frame as they appear and disappear when the show methods toggle
         * visibility.
         */
        private val rootLayout: FrameLayout = FrameLayout(context).apply {
            layoutTransition = LayoutTransition().apply {
                enableTransitionType(LayoutTransition.APPEARING)
                enableTransitionType(LayoutTransition.DISAPPEARING)
            }
        }
        private val statusView = ErrorStateView(context).apply {
            visibility = View.GONE
            rootLayout.addView(this, FrameParams.Factory.createMatchParent())
        }
        /**
         * The overlay has a background at alpha 200 and is clickable, so content left visible
         * below it shows through but receives no taps.
         */
        private val loadingView = LoadingView(context).apply {
            visibility = View.GONE
            background = BackgroundBuilder(context).also {
                it.setFillColor(ColorPalette.background.withAlpha(200))
            }.build()
            isClickable = true
            rootLayout.addView(this, FrameParams.Factory.createMatchParent())
        }

        private var contentView: View? = null
        /**
         * The same action is handed to each of the three status variants below as their retry
         * handler.
         */
        abstract val retryAction: () -> Unit

        fun showContent() {
            loadingView.visibility = View.GONE
            statusView.visibility = View.GONE
            contentView?.visibility = View.VISIBLE
        }

        /**
         * Content stays visible only if translucent is true and it was already visible. For
         * example, translucent=true with hidden content leaves it GONE, and translucent=false
         * always hides it.
         */
        fun showProgress(translucent: Boolean) {
            loadingView.visibility = View.VISIBLE
            statusView.visibility = View.GONE
            contentView?.visibility = if (!translucent || contentView?.isVisible != true) View.GONE else View.VISIBLE
        }

        /**
         * Returns the status view so the caller can fill in which error or empty message it shows.
         */
        fun showStatus(): ErrorStateView {
            loadingView.visibility = View.GONE
            statusView.visibility = View.VISIBLE
            contentView?.visibility = View.GONE
            return statusView
        }

        fun setContent(view: ViewGroup, isVisible: Boolean) = setContentView(view, isVisible)
        /** The name the wishlist sets its content by. */
        fun showContent(view: ViewGroup, isVisible: Boolean) = setContentView(view, isVisible)

        /**
         * Each call adds the view at index 0 and repoints contentView. A view added earlier stays
         * in the frame but no longer follows the show methods.
         */
        fun setContentView(view: ViewGroup, isVisible: Boolean) {
            contentView = view
            view.isVisible = isVisible
            rootLayout.addView(view, 0, FrameParams.Factory.createMatchParent())
        }

        /**
         * Loading here always hides the content, because translucent is false.
         */
        override fun showLoading() = showProgress(false)

        override fun showData() = showContent()

        override fun showNetworkError() = showStatus().setNetworkError(retryAction)

        override fun showError(message: String) = showStatus().showServerError(message, retryAction)

        override fun showEmpty() = showStatus().setEmptyWhenShouldNotHappen(retryAction)

        init {
            addView(rootLayout, LinearParams.Factory.createWeightedMatchParent())
        }
    }

}
