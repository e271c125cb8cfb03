package route

/**
 * A request to be routed.
 */
open class Request
