/*
 * Shows the splash animation and hands off to navigation. On each resume it rebuilds the root
 * view's content with a Lottie view whose JSON is copied from a provided resource into the cache
 * directory. The lambda given to SplashRootView calls navigate on the view model.
 */
package com.gardavan.app.presentation.ui.screen.splashscreen

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import layout.FrameParams
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.icon.ResourceProvider
import splashscreen.SplashAnimationListener
import splashscreen.SplashRootView
import app.ui.BaseVmFragment
import java.io.File

@SuppressLint("CustomSplashScreen")
class SplashScreenFragment : BaseVmFragment<SplashRootView, SplashScreenViewModel>() {

    override val viewModel: SplashScreenViewModel by viewModel()

    override fun onResume() {
        super.onResume()
        // Plays the cached splash animation; without one the root's callback runs right away.
        contentView?.apply root@{
            // Each resume adds a new animation view, so clearing first keeps only one attached.
            removeAllViews()
            LottieAnimationView(context).apply {
                // If fetching or copying the resource throws, runCatching turns that into a null
                // file instead of a crash.
                val file = runCatching {
                    val resource = ResourceProvider.getInstance().getResource("temoor-splash", Resource.Type.Other)
                    File(context.cacheDir, "temoor-splash").also {
                        resource.copyTo(it)
                    }
                }.getOrNull()
                // A null file and a failed read both give null data, which selects fallbackView
                // below.
                val data = file.runCatching { file?.readText() }.getOrNull()
                scaleType = ImageView.ScaleType.CENTER_CROP
                if (data != null) {
                    setAnimationFromJson(data); playAnimation()
                } else fallbackView()

                addAnimatorListener(SplashAnimationListener(this@root))
                addView(this, FrameParams.Factory.createMatchParent())
            }
        }
    }

    override fun createView(inflater: LayoutInflater): View = SplashRootView(requireContext()) {
        viewModel.navigate()
    }
}
