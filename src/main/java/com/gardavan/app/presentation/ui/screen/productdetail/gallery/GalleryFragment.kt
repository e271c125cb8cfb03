/*
 * Hosts a GalleryView and fills it from the navigation arguments. The action bar gets the
 * gallery's title, and the pager and the thumbnail strip both get the gallery's image list. Both
 * then open on the selected image. The view's page listener is removed when the view is torn down.
 */
package com.gardavan.app.presentation.ui.screen.productdetail.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.navigation.fragment.navArgs
import args.GalleryFragmentArgs
import com.gardavan.app.presentation.ui.architecture.BaseFragment
import app.ui.navigator.ActionBarView

class GalleryFragment : BaseFragment<GalleryView>() {
    private val navArgs by navArgs<GalleryFragmentArgs>()

    override fun createView(inflater: LayoutInflater): GalleryView {
        return GalleryView(requireContext(), localeManager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentView?.run {
            (actionBar as ActionBarView.BackActionBar).setTitle(navArgs.gallery.title)
        }

        contentView?.run {
            val images = navArgs.gallery.list
            val selectedImage = navArgs.gallery.selectedImage
            thumbnailAdapter.images.clear()
            thumbnailAdapter.images.addAll(images)
            // The initial bulk load is not animated; the flag is cleared on the thumbnail list's
            // next message loop pass, so later changes animate again.
            thumbnailAdapter.skipNextAnimation = true
            thumbnailAdapter.notifyDataSetChanged()
            thumbnailList.post { thumbnailAdapter.skipNextAnimation = false }
            pagerAdapter.images.clear()
            pagerAdapter.images.addAll(images)
            pagerAdapter.notifyDataSetChanged()
            // If the selected image is not in the list, indexOf gives -1. A change of page here
            // reaches the view's page listener, which highlights the matching thumbnail.
            val pos = images.indexOf(selectedImage)
            viewPager.currentItem = pos
            thumbnailList.scrollToPosition(pos)
        }
    }

    override fun onDestroyViewCleanup() {
        contentView?.run {
            // Detaches the listener that GalleryView registered in its init block.
            viewPager.removeOnPageChangeListener(pageChangeListener)
        }
    }
}
