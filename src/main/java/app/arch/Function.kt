package app.arch

/** The callers' name for the library's one-argument transform. */
typealias Function<I, O> = androidx.arch.core.util.Function<I, O>
