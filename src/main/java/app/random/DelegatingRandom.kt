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

    // The top bitCount bits of one integer; 0 bits give 0.
    override fun nextBits(bitCount: Int): Int = (impl.nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)

    abstract val impl: java.util.Random
}
