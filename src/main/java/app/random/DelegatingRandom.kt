package app.random

import kotlin.random.Random

/**
 * Implementation of [Random] that draws its integers from the [java.util.Random] given by [impl].
 */
abstract class DelegatingRandom : Random() {
    /**
     * Final, so subclasses cannot take integers from anywhere but impl.
     */
    final override fun nextInt(): Int = impl.nextInt()

    abstract val impl: java.util.Random
}
