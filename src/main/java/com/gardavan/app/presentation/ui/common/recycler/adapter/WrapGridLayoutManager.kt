/*
 * A GridLayoutManager with a fixed span count whose layout pass catches IndexOutOfBoundsException,
 * so such an error ends that pass quietly instead of propagating.
 */
package com.gardavan.app.presentation.ui.common.recycler.adapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapGridLayoutManager(
    context: Context,
    spanCount: Int
) : GridLayoutManager(context, spanCount) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            // Only IndexOutOfBoundsException is caught, and any other exception from layout still
            // propagates.
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Index errors raised during layout are ignored.
        }
    }
}
