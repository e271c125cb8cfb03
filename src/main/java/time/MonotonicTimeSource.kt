package time

internal object MonotonicTimeSource {

    const val ZERO_VALUE: Int = 0

    // Reading of System.nanoTime() taken when this source is first used.
    @JvmField
    val startReading: Long = System.nanoTime()

    /**
     * Describes only the underlying clock, not the start reading.
     */
    override fun toString(): String = "TimeSource(System.nanoTime())"
}
