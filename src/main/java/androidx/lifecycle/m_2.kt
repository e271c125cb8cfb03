/*
 * Abstract base with no members of its own whose subclasses must be CoroutineScopes.
 */
package androidx.lifecycle

abstract class m_2 : kotlinx.coroutines.CoroutineScope
