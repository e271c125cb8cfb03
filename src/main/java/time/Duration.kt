package time

/**
 * Represents the signed difference between two time marks.
 */
class Duration internal constructor() : Comparable<Duration> {

    // Instances carry no state, so all of them compare equal.
    override operator fun compareTo(other: Duration): Int = 0
}
