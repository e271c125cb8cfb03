package app.ui.navigator

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import app.ext.dp
import app.ext.textColor
import app.ui.navigator.AnimatedButton.SecondaryButton
import com.gardavan.app.presentation.view.Typography
import java.io.File
import layout.LinearParams
import style.ColorPalette
import app.ext.applyTypography
import app.ext.setMarginsEdges
import com.squareup.picasso.Picasso

/**
 * A vertical, centered column holding an optional image, title, message and button. The image,
 * title and message start hidden; showState decides what is visible.
 */
class ErrorStateView(context: Context) : LinearLayout(context) {

    // MARK: - Subviews
    val imageView: ImageView
    val titleText: CaptionTextView
    val messageText: CaptionTextView
    val retryButton: SecondaryButton

    init {
        // The 40dp base gap is reused for the side padding, the image's bottom margin and,
        // tripled, the 120dp bottom padding.
        val paddingBase = 20.dp * 2

        // Configure Container
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Bottom padding three times the side padding pushes the centered group above the true
        // middle.
        setPaddingRelative(paddingBase, 0, paddingBase, paddingBase * 3)

        // 1. Create Image View
        imageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            visibility = GONE
        }
        val imageParams = LinearParams(150.dp, 150.dp).apply {
            setMarginsEdges(0, 0, 0, paddingBase)
        }
        addView(imageView, imageParams)

        // 2. Create Title Text
        titleText = CaptionTextView(context).apply {
            setPaddingRelative(paddingBase, 0, paddingBase, 0)
            applyTypography(Typography.B16)
            textColor = ColorPalette.gray1
            setLineSpacing(2.dp.toFloat(), 1f)
            visibility = GONE
            textAlignment = TEXT_ALIGNMENT_CENTER
        }
        val titleParams = LinearParams.wrap().apply { setMarginsEdges(0, 0, 0, 20.dp) }
        addView(titleText, titleParams)

        // 3. Create Message Text
        messageText = CaptionTextView(context).apply {
            setPaddingRelative(paddingBase, 0, paddingBase, 0)
            applyTypography(Typography.R14)
            textColor = ColorPalette.gray2
            setLineSpacing(2.dp.toFloat(), 1f)
            visibility = GONE
            textAlignment = TEXT_ALIGNMENT_CENTER
        }
        val messageParams = LinearParams.wrap().apply { setMarginsEdges(0, 0, 0, 20.dp) }
        addView(messageText, messageParams)

        // 4. Create Retry Button
        retryButton = SecondaryButton(context).apply {
            setText(localized("Retry"))
            setPaddingRelative(paddingBase, 0, paddingBase, 0)
        }
        addView(retryButton, LinearParams.wrap())
    }

    /**
     * A null argument hides its view, and a non-null one shows the view and sets its content. A
     * view hidden by one call returns only when a later call passes a non-null value for it.
     */
    fun showState(
        imageFile: File?,
        title: String?,
        message: String?,
        buttonLabel: String?,
        buttonAction: (() -> Unit)?
    ) {
        imageView.visibility = if (imageFile != null) VISIBLE else GONE
        if (imageFile != null) {
            Picasso.get().load(imageFile).into(imageView)
        }

        titleText.visibility = if (title != null) VISIBLE else GONE
        if (title != null) titleText.text = title

        messageText.visibility = if (message != null) VISIBLE else GONE
        if (message != null) messageText.text = message

        retryButton.visibility = if (buttonLabel != null) VISIBLE else GONE
        if (buttonLabel != null) {
            retryButton.setText(buttonLabel)
            // The listener is installed even when buttonAction is null, so the previous action is
            // replaced by a tap that does nothing.
            retryButton.setOnClickListener { buttonAction?.invoke() }
        }
    }

    /**
     * The retry button is always shown here, even with a null action. The message line is hidden
     * when message is null.
     */
    fun showServerError(message: String?, retryAction: (() -> Unit)?) {
        showState(
            imageFile = null,
            title = localized("Server Error"),
            message = message,
            buttonLabel = localized("Retry"),
            buttonAction = retryAction
        )
    }

    fun setEmptyWhenShouldNotHappen(action: (() -> Unit)?) {
        showState(
            imageFile = null,
            title = localized("Oops! No item found!"),
            message = null,
            buttonLabel = localized("Retry"),
            buttonAction = action
        )
    }

    fun setNetworkError(action: (() -> Unit)?) {
        showState(
            imageFile = null,
            title = localized("An error occurred while processing the request."),
            message = null,
            buttonLabel = localized("Retry"),
            buttonAction = action
        )
    }
}
