package koin

import org.koin.core.definition.BeanDefinition
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.scope.Scope

/**
 * The base of the project's instance factories, in the form they are written against (definition,
 * get/create with this package's InstanceContext, onClose/onDestroy), on top of Koin's own
 * InstanceFactory so Koin can hold them.
 */
abstract class InstanceFactory<T>(
    val definition: BeanDefinition<T>
) : org.koin.core.instance.InstanceFactory<T>(definition) {

    abstract fun onClose(scope: Scope)

    abstract fun onDestroy()

    // Runs the definition with the given parameters, or none.
    open fun get(context: InstanceContext): T =
        definition.definition(context.scope, context.parameters ?: emptyParametersHolder())

    open fun create(context: InstanceContext): T = get(context)

    override fun get(context: org.koin.core.instance.InstanceContext): T =
        create(InstanceContext(context.scope.getKoin(), context.scope, context.parameters))

    override fun isCreated(context: org.koin.core.instance.InstanceContext?): Boolean = false

    override fun drop(scope: Scope?) {
        if (scope != null) onClose(scope)
    }

    override fun dropAll() = onDestroy()
}
