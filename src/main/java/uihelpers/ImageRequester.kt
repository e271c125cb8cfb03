/*
 * Builds a Picasso request from a source set beforehand and loads it into an ImageView. Callers
 * set imagePath, or its alias source, and optionally placeholderDrawable, then call into. That
 * method picks a load overload from the runtime type of the path, tags the request with the
 * Context and starts the load.
 */
package uihelpers

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.squareup.picasso.Picasso
import java.io.File

class ImageRequester(private val c: Context) {
    var imagePath: Any? = null
    var source: Any?
        get() = imagePath
        set(value) { imagePath = value }
    var placeholderDrawable: Drawable? = null

    var targetImageView: ImageView? = null

    fun into(imageView: ImageView) {
        targetImageView = imageView
        val picasso = Picasso.get()
        val path = imagePath
        // Picasso has a separate load() overload for each supported source type
        val request = when (path) {
            is Uri -> picasso.load(path)
            is String -> picasso.load(path)
            is File -> picasso.load(path)
            is Int -> picasso.load(path)
            else -> throw IllegalArgumentException("load() argument must be String or File or ResourceId or Uri")
        }
        // Tagging with the Context lets Picasso's cancelTag, pauseTag and resumeTag act on every
        // request made through this instance.
        request.tag(c)
        placeholderDrawable?.let { request.placeholder(it) }
        targetImageView?.let { request.into(it) }
    }

}
