/*
 * Koin-backed view model factory. The constructor fails with IllegalStateException when
 * definition.e is null. d builds the model from the scope using the definition's parameters. c
 * checks the scope's registered factory before it delegates to the base class.
 */
package androidx.lifecycle

import app.helpers.AppUtils
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.scope.Scope

internal class StateViewModelFactory<T : m0_2>(
    scope: Scope,
    definition: hg.b_2<T>
) : a_2(checkNotNull(definition.e) {
    "Can't create SavedStateViewModelFactory without a proper stateRegistryOwner"
}) {

    val d: Scope = scope
    val e: hg.b_2<T> = definition

    override fun <T : m0_2> d(
        key: String?, modelClass: Class<T>?, handle: f0_2
    ): T {
        // With no parameter builder, an empty pg.a_2(0) is used, and the handle is added only when
        // the scope invokes params.
        val paramsHolder = e.c?.invoke() ?: pg.a_2(0)
        val params = { paramsHolder.also { it.add(handle) } }
        return d.a(params, e.a, e.b) as T
    }

    override fun c(viewModel: m0_2?) {
        if (!d.c) {
            val clazz = e.a
            val key = AppUtils.definitionKey(clazz, e.b, d.a)
            val factory = d.d.b.b[key]
            // When d.c is false and the key maps to a ScopedInstanceFactory, the call logs,
            // throws, and never reaches super.c.
            if (factory is ScopedInstanceFactory<*>) {
                d.d.c.a("|- '${sg.a_2.a(clazz)}' refresh with $viewModel")
                // a scoped instance cannot be refreshed here
                throw NullPointerException()
            }
        }
        super.c(viewModel)
    }
}
