package util

import java.security.MessageDigest

/**
 * MD5 of the text as lower-case hex, the cache buster sent with catalogue requests.
 */
fun hash(text: String): String? = MessageDigest.getInstance("MD5")
    .digest(text.toByteArray())
    .joinToString("") { "%02x".format(it) }
