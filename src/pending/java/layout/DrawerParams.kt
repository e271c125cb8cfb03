package layout

import androidx.drawerlayout.widget.DrawerLayout

/**
 * Forwards the gravity unchanged to the superclass constructor; nothing else is set up.
 */
class DrawerParams(gravity: Int) : DrawerLayout.e_2(gravity)
