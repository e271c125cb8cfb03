/*
 * Turns a list of Banner items into full-size, rounded, raised PlaceholderImageView cells on top
 * of LoopingListAdapter, which keeps the items list and the ClickableViewHolder type. setBanners
 * passes a new list to submitItems, and onBindViewHolder loads each banner's imageUrl into its
 * cell. The base class's onItemRemoved hook is the one place that hands a banner to the click
 * callback.
 */
package banners

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.RecyclerView
import app.checkout2.Banner
import app.pager.LoopingListAdapter
import app.ext.dp
import app.ui.navigator.PlaceholderImageView
import layout.RecyclerParams
import style.getDp

class BannerAdapter(
    private val onBannerClick: (Banner) -> Unit
) : LoopingListAdapter<Banner, PlaceholderImageView>() {

    override fun onBindViewHolder(
        holder: ClickableViewHolder<PlaceholderImageView>,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)
        // The image is chosen by position in items, so the cell shows whichever banner is at that
        // index when it is bound.
        holder.view.loadImage(items[position].imageUrl)
    }

    /**
     * One cell per submitted banner.
     */
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickableViewHolder<PlaceholderImageView> {
        return ClickableViewHolder(
            PlaceholderImageView(
                parent.context,
                getDp("CellViews.Banner.radius", 9)
            ).apply {
                elevation = 10.dp().toFloat()
                layoutParams = RecyclerParams(
                    width = MATCH_PARENT,
                    height = MATCH_PARENT
                )
            }
        )
    }

    fun setBanners(banners: List<Banner>) = submitItems(banners)

    override fun onItemRemoved(position: Int) {
        // The banner is looked up by the reported position, so it must still be in items when this
        // hook runs.
        onBannerClick(items[position])
    }
}
