/*
 * Base ViewGroup params that match the parent in both width and height.
 */
package layout

import android.view.ViewGroup

class FillParams : ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
