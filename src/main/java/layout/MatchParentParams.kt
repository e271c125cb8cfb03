/*
 * FrameLayout params that match the parent in both width and height.
 */
package layout

import android.widget.FrameLayout

class MatchParentParams : FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
