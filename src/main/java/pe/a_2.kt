/*
 * Base for coroutine context elements that receive their key as a constructor argument.
 */
package pe

import kotlin.coroutines.CoroutineContext

public abstract class a_2(public override val key: CoroutineContext.Key<*>) : CoroutineContext.Element
