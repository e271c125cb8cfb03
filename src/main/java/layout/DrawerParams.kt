package layout

import androidx.drawerlayout.widget.DrawerLayout

/**
 * Forwards the gravity unchanged to the superclass constructor; nothing else is set up.
 */
class DrawerParams(gravity: Int) : DrawerLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, gravity)
