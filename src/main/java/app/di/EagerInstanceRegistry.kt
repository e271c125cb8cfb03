@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.di

import java.util.concurrent.ConcurrentHashMap
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.logger.Level

/***
 * Registry object for all loaded eager instances
 */
internal class EagerInstanceRegistry(private val koin: org.koin.core.Koin) {

    val scopes = ConcurrentHashMap<Any, Any>()

    // Eager instance factories
    private val eagerFactories = HashSet<SingleInstanceFactory<*>>()

    // Creates the eager instances, then forgets their factories
    fun createEagerInstances() {
        // The debug message is logged only when there is something to create.
        if (eagerFactories.isNotEmpty()) {
            if (koin.logger.isAt(Level.DEBUG)) {
                koin.logger.debug("Creating eager instances ...")
            }

            // create eager instances
            val instanceContext = org.koin.core.instance.InstanceContext(koin.logger, koin.scopeRegistry.rootScope, null)
            // All factories share one instance context.
            eagerFactories.forEach { definition ->
                definition.create(instanceContext)
            }
        }
        // Cleared even when already empty, so a second call creates nothing again.
        eagerFactories.clear()
    }
}
