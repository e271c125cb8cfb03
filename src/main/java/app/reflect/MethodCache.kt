/*
 * Holds one optional set of three nullable reflected methods, plus a shared all-null set.
 */
package app.reflect

import java.lang.reflect.Method

internal object MethodCache {
    var cachedMethods: ReflectedMethods? = null
    val EMPTY = ReflectedMethods(null, null, null)

    class ReflectedMethods(val primary: Method?, val secondary: Method?, val tertiary: Method?)
}
