package network

/**
 * One request header, added by the interceptors.
 */
data class Header(val key: String, val value: String)
