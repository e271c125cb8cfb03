package koin

import org.koin.core.definition.BeanDefinition
import org.koin.core.scope.Scope

class SingleInstanceFactory2<T>(
    definition: BeanDefinition<T>
) : InstanceFactory<T>(
    definition
) {

    override fun onClose(scope: Scope) {
        // The close callback always receives null because this factory keeps no instance to pass.
        definition.callbacks.onClose?.invoke(null)
    }

    override fun create(context: InstanceContext): T = get(context)

    // Nothing is held, so there is nothing to release
    override fun onDestroy() {}
}
