/*
 * Supplies the extra row a Paging list shows while pages load or fail: a looping Lottie animation
 * for Loading and an error panel with a retry button for errors. onCreateViewHolder builds one
 * LoadStateView per holder and wires its retry action to the wrapped ClickablePagingAdapter's
 * retry. onBindViewHolder then only switches which child is visible for the given LoadState and
 * refreshes the error text. The animation is loaded and started once, when the view is built.
 * After a bind, at most one of the two children is visible.
 */
package com.gardavan.app.presentation.ui.common.recycler

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.g
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import com.gardavan.app.presentation.ui.common.paging.PagingExceptions.ApiErrorException
import app.utils.FileUtils
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import java.io.File
import layout.FrameParams
import layout.RecyclerParams
import app.network.DomainModel
import app.recycler.ClickablePagingAdapter
import app.icon.ResourceProvider
import app.ext.dpToPx
import app.ext.setMargins
import app.ui.navigator.ErrorStateView

/**
 * The wrapped adapter is used only for its retry call, made when the error panel's button is
 * pressed.
 */
class PagingLoadStateAdapter<V : View, M: DomainModel>(
    val adapter: ClickablePagingAdapter<V, M>
) : LoadStateAdapter<PagingLoadStateAdapter.LoadStateViewHolder>() {

    class LoadStateViewHolder(val loadStateView: LoadStateView) : RecyclerView.ViewHolder(loadStateView) {

        @SuppressLint("ViewConstructor")
        class LoadStateView(context: Context, val onRetry: () -> Unit) : FrameLayout(context) {

            val animationView: LottieAnimationView
            val errorView: ErrorStateView

            init {
                val animationView = LottieAnimationView(context).apply {
                    id = View.generateViewId()
                    // The loading animation is copied from the resource store into the cache before it is read.
                    val animationFile: File? = try {
                        val resource = ResourceProvider.getInstance().getResource("loadingAnimationLottie", Resource.Type.Other)
                        File(context.cacheDir, "loadingAnimationLottie").apply {
                            resource.copyTo(this)
                        }
                    } catch (e: Throwable) {
                        // Any failure while fetching or copying the resource gives null, so
                        // building the view goes on without an animation instead of throwing.
                        null
                    }
                    // A failed read also gives null, and both failures end in the same
                    // no-animation path.
                    val loadingAnimation: String? = animationFile?.let { file ->
                        try {
                            FileUtils.readText(file)
                        } catch (e: Throwable) {
                            null
                        }
                    }
                    // Without JSON the view stays blank but still takes its 64dp box, and it is
                    // still shown for Loading.
                    if (loadingAnimation != null) {
                        setAnimationFromJson(loadingAnimation, null)
                        // The animation loops from construction onward, whether or not the row is
                        // on screen.
                        repeatCount = LottieDrawable.INFINITE
                        playAnimation()
                    }
                }
                this.animationView = animationView
                // The box is 64dp square with 20dp margins on every side, so a visible animation
                // makes the row 64 + 2 × 20 = 104dp tall.
                val animationSize = dpToPx(64)
                addView(animationView, FrameParams(
                    animationSize,
                    animationSize
                ).apply {
                    gravity = Gravity.CENTER
                    setMargins(dpToPx(20))
                })
                // The panel starts hidden so that a new view shows only the animation, and it gets
                // a default message until the first bind replaces it.
                val errorView = ErrorStateView(context).apply {
                    visibility = View.GONE
                    showState(
                        null,
                        "An error occurred while processing the request.".g(),
                        null,
                        "Retry".g(),
                        onRetry
                    )
                }
                this.errorView = errorView
                addView(errorView, FrameParams.Factory.createMatchWidthWrapHeight())
            }
        }
    }

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        with(holder.loadStateView.animationView) {
            // NotLoading hides both children, which leaves the row with nothing visible.
            visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        }
        with(holder.loadStateView.errorView) {
            // API errors are not shown in the list footer.
            visibility = if (loadState is LoadState.Error && loadState.error !is ApiErrorException) View.VISIBLE else View.GONE
            // showState runs on every bind, even when the panel is hidden, and it falls back to
            // the default text when the error has no message or the state is not an error.
            showState(
                null,
                (loadState as? LoadState.Error)?.error?.message ?: "An error occurred while processing the request.".g(),
                null,
                "Retry".g(),
                holder.loadStateView.onRetry
            )
        }
    }

    /**
     * The loadState argument is not used, so every holder is built the same way and each view gets
     * its own lambda that calls adapter.retry().
     */
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) = LoadStateViewHolder(
        LoadStateViewHolder.LoadStateView(parent.context) {
            adapter.retry()
        }.apply {
            // The row spans the list's width, and its height follows whichever child is visible.
            layoutParams = RecyclerParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    )

}
