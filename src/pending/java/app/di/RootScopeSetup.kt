package app.di

import java.util.concurrent.ConcurrentHashMap

/***
 * Creates the root scope and registers its qualifier
 */
internal class RootScopeSetup(koin: org.koin.core.a_2) {

    val rootScope: org.koin.core.scope.a_2
    val scopeIds = HashSet<qg.a_2>()

    init {
        val scopes = ConcurrentHashMap<Any, Any>()
        // ROOT SCOPE
        val root = org.koin.core.scope.a_2(ROOT_QUALIFIER, koin)
        rootScope = root
        scopeIds += root.a
        scopes[root.b] = root
    }

    companion object {
        /**
         * Qualifier passed to the root scope that each instance creates in init.
         */
        val ROOT_QUALIFIER = qg.b_2("_")
    }
}
