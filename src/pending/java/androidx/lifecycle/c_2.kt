/*
 * Bundles a CoroutineLiveData, a suspend block, a timeout in milliseconds, a scope and an onDone
 * callback; a and b start null.
 */
package androidx.lifecycle

internal class c_2<T>(
    liveData: CoroutineLiveData<T>,
    block: suspend v_2<T>.() -> Unit,
    timeoutMillis: Long,
    scope: jf.b_2,
    onDone: () -> Unit
) {
    val c: CoroutineLiveData<T> = liveData
    val d: suspend v_2<T>.() -> Unit = block
    val e: Long = timeoutMillis
    val f: ef.w_2 = scope
    val g: () -> Unit = onDone

    var a: ef.p0_2? = null
    var b: ef.e1_2? = null

}
