/*
 * Pages through a list of images, showing each one in a zoomable view whose picture is loaded
 * through ImageRequester. The page view is also the key object that instantiateItem returns. That
 * is why destroyItem casts the key back to View and isViewFromObject compares by identity.
 */
package app.gallery

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import layout.FillParams
import uihelpers.ImageRequester
import zoom2.ZoomImageView

class ImagePagerAdapter : PagerAdapter() {

    val images = mutableListOf<Any>()

    override fun getCount() = images.size

    override fun instantiateItem(viewGroup: ViewGroup, position: Int): Any {
        val view = ZoomImageView(viewGroup.context)
        val requester = ImageRequester(view.context)
        requester.imagePath = images[position]
        requester.into(view)
        view.setZoomEnabled(true)
        view.setMaxZoom(3f)
        viewGroup.addView(view, FillParams())
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any) = view === obj
}
