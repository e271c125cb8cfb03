package app.ext

import app.support.Configuration2

/** The colour the configuration holds under key, or this colour when it holds none. */
fun Int.getColor(key: String): Int = Configuration2.getColor(this, key)
