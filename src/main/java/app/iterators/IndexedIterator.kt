/*
 * Iterates a list in order, advancing the index after each element is returned.
 */
package app.iterators

public class IndexedIterator(
    private val collection: List<Any>
) : Iterator<Any> {
    private var index = 0

    override fun hasNext() = index < collection.size

    override fun next() = collection[index++]
}
