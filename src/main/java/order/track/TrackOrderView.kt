/*
 * Builds the track-order screen as three stacked layers in one frame: a centered form, a loading
 * view and an error view, with a back action bar pinned to the top. The form shows an image, a
 * prompt, an order ID field and a check-status button. The button passes the field's current text
 * to resultListener. The ViewStateCallbacks methods decide which layer is visible, and the error
 * variants hand retryAction to the error view so the user can retry.
 */
package order.track

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import app.ext.applyTextColor
import app.ext.applyTypography
import app.ext.setMarginsEdges
import app.icon.ResourceProvider
import app.language.LanguageManager
import app.ui.ViewStateCallbacks
import app.ui.navigator.ActionBarView
import app.ui.navigator.AnimatedButton
import app.ui.navigator.CaptionTextView
import app.ui.navigator.ErrorStateView
import app.ui.navigator.LoadingView
import app.ui.navigator.ValidatedTextField
import com.squareup.picasso.Picasso
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import com.gardavan.app.presentation.view.Typography
import java.io.File
import layout.FrameParams
import layout.LinearParams
import style.ColorPalette
import validation.ValidationType
import app.ext.dp

@SuppressLint("ViewConstructor")
internal class TrackOrderView(context: Context,
                              private val localizationManager: LanguageManager,
                              val retryAction: () -> Unit,
                              @JvmField val resultListener: (String) -> Unit)
    : FrameLayout(context), ViewStateCallbacks {

    private val contentLayout: LinearLayout
    @JvmField val orderIdInput: ValidatedTextField
    /**
     * A 20dp unit reused for the prompt's top margin and for the side margins of the field and
     * button.
     */
    private val spacing = 20.dp
    private val loadingView: LoadingView
    private val errorView: ErrorStateView

    init {
        ActionBarView.BackActionBar(context, localizationManager, null).apply {
            title = localized("Track Order")
            this@TrackOrderView.addView(this, FrameParams.Factory.createMatchWidthWrapHeight().apply {
                gravity = Gravity.TOP
            })
        }
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        }

        ImageView(context).apply {
            var imageFile: File? = null
            try {
                // The image resource is copied to a file named "order" in the cache directory, so
                // that Picasso can then load it from disk.
                val resource = ResourceProvider.getInstance().getResource("order", Resource.Type.Image)
                val file = File(this.context.cacheDir, "order")
                resource.copyTo(file)
                imageFile = file
            } catch (e: Throwable) {
                // the image stays empty when the resource can't be loaded
            }
            // imageFile is assigned only after the copy succeeds, so any failure skips loading
            // entirely.
            if (imageFile != null) {
                Picasso.get().load(imageFile).into(this)
            }
            layout.addView(this, LinearParams(150.dp, 150.dp))
        }

        CaptionTextView(context).apply {
            text = localized("Enter your Order ID to track your status")
            applyTypography(Typography.B14)
            applyTextColor(ColorPalette.gray2)
            layout.addView(this, LinearParams.Factory.createWrapContent().apply {
                setMarginsEdges(0, spacing, 0, 0)
            })
        }

        orderIdInput = ValidatedTextField(context).apply {
            title = localized("Order ID")
            hint = localized("Enter your order ID")
            resetStyle()
            validationType = ValidationType.Complex(ValidationType.Kind.Text)
        }
        layout.addView(orderIdInput, LinearParams.Factory.createMatchWidthWrapHeight().apply {
            setMarginsEdges(spacing, 20.dp * 2, spacing, 0)
        })

        AnimatedButton.PrimaryButton(context).apply {
            text = localized("CHECK STATUS")
            setOnClickListener {
                // The click does not call validate, so the raw text reaches resultListener even
                // when it is empty.
                resultListener(orderIdInput.text)
            }
            layout.addView(this, LinearParams.Factory.createMatchWidthWrapHeight().apply {
                setMarginsEdges(spacing, 20.dp * 2, spacing, 0)
            })
        }
        contentLayout = layout
        addView(contentLayout, FrameParams.Factory.createMatchParent())

        // The loading and error views are added after the content, so they draw above it in the
        // frame.
        loadingView = LoadingView(context).apply {
            visibility = View.GONE
        }
        addView(loadingView, FrameParams.Factory.createMatchParent())

        errorView = ErrorStateView(context).apply {
            visibility = View.GONE
        }
        addView(errorView, FrameParams.Factory.createMatchParent())
    }

    /**
     * Every state method sets all three visibilities, so the result does not depend on which state
     * was shown before.
     */
    override fun showLoading() {
        contentLayout.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
        errorView.visibility = View.GONE
    }

    override fun showData() {
        contentLayout.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        errorView.visibility = View.GONE
    }

    override fun showEmpty() {
        contentLayout.visibility = View.GONE
        loadingView.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        // The empty state reuses the error view rather than the form.
        errorView.setEmptyWhenShouldNotHappen(retryAction)
    }

    override fun showNetworkError() {
        contentLayout.visibility = View.GONE
        loadingView.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        errorView.setNetworkError(retryAction)
    }

    override fun showError(msg: String) {
        contentLayout.visibility = View.GONE
        loadingView.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        errorView.showServerError(msg, retryAction)
    }
}
