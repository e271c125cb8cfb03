/*
 * Binds a list of Area.Item to single-line caption rows built in code, with a faded tint
 * background, vertically centred text and fixed horizontal padding. submitItems swaps the list
 * wholesale and redraws every row, and a removal reported for a position is passed to
 * itemClickListener with that item.
 */
package app.area

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.ViewGroup
import drawable.BackgroundBuilder
import app.ext.dp
import app.recycler.SubmittableAdapter
import style.ColorPalette
import style.DimensionResolver
import app.ext.applyTypography
import app.ui.navigator.CaptionTextView
import com.gardavan.app.core.entity.Area
import com.gardavan.app.presentation.view.Typography
import layout.RecyclerParams

class AreaAdapter(
    private var items: List<Area.Item>,
    private val itemClickListener: (Area.Item) -> Unit
) : SubmittableAdapter<Area.Item, CaptionTextView>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickableViewHolder<CaptionTextView> {
        return ClickableViewHolder(
            CaptionTextView(parent.context).apply {
                background = BackgroundBuilder(context).apply {
                    color = ColorPalette.tintFaded.resolve(context)
                }.build()
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = RecyclerParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DimensionResolver.getDp("Dialog.Search.height", 60)
                )
                applyTypography(Typography.R16)
                setPaddingRelative(20.dp, 0, 20.dp, 0)
            }
        )
    }

    override fun onBindViewHolder(holder: ClickableViewHolder<CaptionTextView>, position: Int) {
        super.onBindViewHolder(holder, position)
        // The label falls back from name to key, and to an empty string when both are null.
        holder.view.text = items[position].name ?: items[position].key ?: ""
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun submitItems(updatedList: List<Area.Item>?) {
        // A null list clears all rows.
        items = updatedList ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onItemRemoved(position: Int) {
        // The position indexes the current items list, so it must be below items.size; the list
        // itself is not changed here.
        itemClickListener.invoke(items[position])
    }

}
