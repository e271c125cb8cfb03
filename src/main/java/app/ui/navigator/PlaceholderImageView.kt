/*
 * An image view with the same corner radius on all four corners that loads images by URL through
 * ImageRequester, handing it a gray placeholder drawable together with the path.
 */
package app.ui.navigator

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import drawable.BackgroundBuilder
import style.ColorPalette
import uihelpers.ImageRequester
import zoom.RoundedImageView

@SuppressLint("ViewConstructor")
class PlaceholderImageView(context: Context, radius: Float) :
    RoundedImageView(context, radius, radius, radius, radius) {

    /**
     * Lets callers pass an integer radius, which is converted to Float.
     */
    constructor(context: Context, radius: Int) : this(context, radius.toFloat())

    val placeholderDrawable: Drawable

    init {
        scaleType = ImageView.ScaleType.FIT_XY

        val placeholderBuilder = BackgroundBuilder(context).apply {
            fillColor = ColorPalette.gray5
            // The placeholder is inset on every side by the corner radius, truncated to Int.
            insets(radius.toInt(), radius.toInt(), radius.toInt(), radius.toInt())
        }

        placeholderDrawable = placeholderBuilder.build()
    }

    fun loadImage(imageUrl: String) {
        ImageRequester(context).apply {
            this.placeholderDrawable = this@PlaceholderImageView.placeholderDrawable
            imagePath = imageUrl
        }.into(this)
    }
}
