package app.view.children

import android.view.View
import android.view.ViewGroup

/**
 * Walks a ViewGroup's children by index, rereading childCount on every hasNext call; remove
 * deletes the child returned last.
 */
class ViewGroupIterator(private val viewGroup: ViewGroup) : MutableIterator<View> {
    private var index = 0

    override fun hasNext() = index < viewGroup.childCount

    override fun next(): View {
        // throws IndexOutOfBoundsException
        val result = viewGroup.getChildAt(index++)
        return result ?: throw IndexOutOfBoundsException()
    }

    override fun remove() {
        // Stepping the index back means the next child, which shifts into the freed slot, is not
        // skipped.
        viewGroup.removeViewAt(--index)
    }
}
