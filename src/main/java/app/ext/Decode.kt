package app.ext

/**
 * The app keeps some strings hidden; this returns the string unread, as it is.
 */
fun String.decode(): String = this
