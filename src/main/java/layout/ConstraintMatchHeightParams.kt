/*
 * Creates ConstraintLayout params with width 0, which means match constraints, and a wrapped
 * height.
 */
package layout

import androidx.constraintlayout.widget.ConstraintLayout

class ConstraintMatchHeightParams : ConstraintLayout.LayoutParams(0, WRAP_CONTENT)
