/*
 * A singleton whose string form is "kotlin.Unit", the same as Kotlin's Unit.
 */
package version

object UnitValue {
    override fun toString(): String = "kotlin.Unit"
}
