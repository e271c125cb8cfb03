/*
 * Holds the fixed version 1.7.10 and packs it into one integer code, so comparison, equality and
 * hashing all go through that code.
 */
package version

internal class Version : Comparable<Version> {
    val major: Int = 1
    val minor: Int = 7
    val patch: Int = 10

    init {
        require(major in 0..0xFF && minor in 0..0xFF && patch in 0..0xFF) {
            "Version components are out of range: $major.$minor.$patch"
        }
    }

    // One byte per component, so versions compare as plain numbers
    val code = (major shl 16) or (minor shl 8) or patch


    /**
     * Each part is at most 0xFF, so codes stay below 2^24 and this subtraction cannot overflow.
     * For example, 1.7.10 gives 65536 + 1792 + 10 = 67338.
     */
    override operator fun compareTo(other: Version) =
        code - other.code

    override fun equals(other: Any?) =
        this === other || (other is Version && code == other.code)

    override fun hashCode() =
        code

    override fun toString() =
        "$major.$minor.$patch"

    companion object {

        @JvmField
        val CURRENT = Version()
    }
}
