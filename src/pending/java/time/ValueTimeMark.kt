package time

/**
 * Represents a mark on a monotonic time reference, holding its raw [reading].
 */
public data class ValueTimeMark @PublishedApi internal constructor(@PublishedApi internal val reading: Long) :
    TimeMark
