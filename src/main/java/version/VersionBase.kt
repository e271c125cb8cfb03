package version

/**
 * Base of the versioned holders over a non-null type R.
 */
interface VersionBase<R : Any>
