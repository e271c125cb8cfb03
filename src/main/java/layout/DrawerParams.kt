package layout

import androidx.drawerlayout.widget.DrawerLayout

/**
 * A drawer child [width] wide and as high as the drawer; a menu sets its gravity to the edge it
 * slides from.
 */
class DrawerParams(width: Int) : DrawerLayout.LayoutParams(width, MATCH_PARENT)
