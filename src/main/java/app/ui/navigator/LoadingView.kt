package app.ui.navigator

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.icon.ResourceProvider
import app.utils.FileUtils
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import java.io.File
import layout.FrameParams
import style.DimensionResolver

/**
 * A centered, looping loading animation. If the resource or its file cannot be read, the view
 * stays blank instead of throwing.
 */
class LoadingView(context: Context) : FrameLayout(context) {
    init {
        val animationView = LottieAnimationView(context).apply {
            id = View.generateViewId()
            // Load the animation JSON through the cache; any failure leaves the view empty
            val animationFile: File? = try {
                val resource = ResourceProvider.getResource("temoor-loading", Resource.Type.Other)
                // Every LoadingView uses the same cache file name, so instances share one path.
                File(context.cacheDir, "temoor-loading").also { resource.copyTo(it) }
            } catch (e: Throwable) {
                null
            }
            val jsonData: String? = if (animationFile != null) {
                try {
                    FileUtils.readText(animationFile)
                } catch (e: Throwable) {
                    null
                }
            } else {
                null
            }
            jsonData?.let {
                setAnimationFromJson(it, null)
                repeatCount = LottieDrawable.INFINITE
                playAnimation()
            }
        }

        // A square box; 150 is passed as the fallback size.
        val loadingSize = DimensionResolver.getDp("General.LoadingView.size", 150)
        addView(
            animationView,
            FrameParams(loadingSize, loadingSize).apply {
                gravity = Gravity.CENTER
            }
        )
    }
}
