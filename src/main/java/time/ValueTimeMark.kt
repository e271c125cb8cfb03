package time

import kotlin.time.Duration
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.TimeMark

/**
 * Represents a mark on a monotonic time reference, holding its raw [reading].
 */
public data class ValueTimeMark @PublishedApi internal constructor(@PublishedApi internal val reading: Long) :
    TimeMark {
    override fun elapsedNow(): Duration =
        (System.nanoTime() - MonotonicTimeSource.startReading - reading).nanoseconds
}
