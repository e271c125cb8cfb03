/*
 * Caches each KClass's Java class name in a shared concurrent map so repeated calls reuse the
 * stored string.
 */
package app.util2

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

val nameCache = ConcurrentHashMap<KClass<*>, String>()

fun KClass<*>.getClassName(): String {
    var name = nameCache[this]
    if (name == null) {
        name = this.java.name
        nameCache[this] = name
    }
    return name
}
