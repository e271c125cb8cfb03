/*
 * Describes the step from product detail to the gallery screen, carrying one GalleryInfo. Each
 * read of arguments builds a new Bundle holding it under the key "galleryInfo".
 */
package app.navigation.productdetail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.gardavan.app.R
import com.gardavan.app.core.entity.GalleryInfo
import java.io.Serializable

public data class ActionProductDetailFragmentToGalleryFragment(
  public val galleryInfo: GalleryInfo
) : NavDirections {
  public override val actionId: Int = R.id.action_productDetailFragment_to_galleryFragment

  public override val arguments: Bundle
    @SuppressWarnings("CheckResult")
    get() {
      val result = Bundle()
      // The check uses the declared class GalleryInfo, so a subclass instance cannot change which
      // branch runs.
      if (Parcelable::class.java.isAssignableFrom(GalleryInfo::class.java)) {
        result.putParcelable("galleryInfo", this.galleryInfo as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(GalleryInfo::class.java)) {
        result.putSerializable("galleryInfo", this.galleryInfo as Serializable)
      } else {
        // This is reached only when GalleryInfo implements neither interface, making every read of
        // arguments throw.
        throw UnsupportedOperationException(GalleryInfo::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
}
