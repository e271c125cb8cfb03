/*
 * Rebuilds the gallery screen's navigation argument from a bundle and fails fast when it is
 * absent.
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs
import com.gardavan.app.core.entity.GalleryInfo

/**
 * The gallery's one argument, put by ActionProductDetailFragmentToGalleryFragment under "galleryInfo".
 */
public data class GalleryFragmentArgs(
  public val gallery: GalleryInfo
) : NavArgs {
  public companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    public fun fromBundle(bundle: Bundle): GalleryFragmentArgs {
      // The class loader is set first so the bundle can unparcel GalleryInfo, an app class.
      bundle.setClassLoader(GalleryFragmentArgs::class.java.classLoader)
      // A missing or null entry throws IllegalArgumentException instead of building args without a
      // gallery.
      val gallery = bundle.getParcelable<GalleryInfo>("galleryInfo")
        ?: throw IllegalArgumentException("Required argument \"galleryInfo\" is missing or null.")
      return GalleryFragmentArgs(gallery)
    }
  }
}
