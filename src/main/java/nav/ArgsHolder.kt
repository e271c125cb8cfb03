package nav

/**
 * The arguments a navigation destination was opened with.
 */
interface ArgsHolder
