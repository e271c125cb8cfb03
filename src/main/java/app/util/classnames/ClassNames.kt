package app.util.classnames

import target.ClassOne
import target.ClassTwo

/**
 * Stores the canonical names of ClassOne and ClassTwo; the cast throws if either name is null.
 */
object ClassNames {
    val firstClassName : String = ClassOne::class.java.canonicalName as String
    val secondClassName : String = ClassTwo::class.java.canonicalName as String
}
