/*
 * Builds the root scope once, at construction, exposing it as rootScope and adding its qualifier
 * to scopeIds, so each instance starts with exactly one entry there.
 */
package app.di

import java.util.concurrent.ConcurrentHashMap

/***
 * Creates the root scope and registers its qualifier
 */
internal class RootScopeSetup(koin: org.koin.core.Koin) {

    val rootScope: org.koin.core.scope.Scope
    val scopeIds = HashSet<org.koin.core.qualifier.Qualifier>()

    init {
        val scopes = ConcurrentHashMap<Any, Any>()
        // ROOT SCOPE
        val root = org.koin.core.scope.Scope(ROOT_QUALIFIER, "_root_", true, koin)
        rootScope = root
        scopeIds += root.scopeQualifier
        scopes[root.id] = root
    }

    companion object {
        val ROOT_QUALIFIER = org.koin.core.qualifier.StringQualifier("_")
    }
}
