package app.view.children

import android.view.View
import android.view.ViewGroup

/**
 * Exposes a ViewGroup's children as a Sequence, and each iteration starts a new ViewGroupIterator.
 */
class ViewGroupChildren(private val viewGroup: ViewGroup) : Sequence<View> {
    override fun iterator(): Iterator<View> = ViewGroupIterator(viewGroup)
}
