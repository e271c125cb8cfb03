/*
 * Groups the Koin container, a scope and optional parameters for creating an instance.
 */
package koin

import org.koin.core.Koin
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

class InstanceContext(
    val koin: Koin,
    val scope: Scope,
    val parameters: ParametersHolder?
)
