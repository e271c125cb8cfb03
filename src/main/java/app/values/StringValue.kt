/*
 * Koin qualifier wrapping a string; equality, hashing and the string form all come from that
 * string, so qualifiers built from equal strings match.
 */
package app.values

import org.koin.core.qualifier.Qualifier

class StringValue(override val value: String) : Qualifier {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringValue) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String = value
}
