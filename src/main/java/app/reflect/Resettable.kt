/*
 * Contract for objects whose reset returns a Resettable or null.
 */
package app.reflect

interface Resettable {
    fun reset(): Resettable?
}
