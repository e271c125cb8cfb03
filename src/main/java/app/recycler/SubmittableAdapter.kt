package app.recycler

import android.view.View

/**
 * A base adapter that can submit items.
 *
 * @param V The type of view used within the ViewHolder
 * @param M The type of data displayed by this adapter
 */
abstract class SubmittableAdapter<M, V : View> : ClickableAdapter<V>() {
    /**
     * The list may be null, so implementations must handle that case.
     */
    abstract fun submitItems(items: List<M>?)
}
