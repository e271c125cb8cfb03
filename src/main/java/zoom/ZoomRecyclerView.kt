package zoom

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/** The home feed's recycler; cells zoomed by ZoomTouchListener draw over it. */
class ZoomRecyclerView(context: Context) : RecyclerView(context)
