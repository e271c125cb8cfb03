package androidx.lifecycle

import java.io.Closeable
import kotlin.coroutines.CoroutineContext

internal class e_2(
    context: CoroutineContext
) : Closeable, ef.w_2 {

    val a: CoroutineContext = context

    override fun i(): CoroutineContext = a

    override fun close() {
        // Does nothing when the context has no element under ef.p0_2.b_2.
        a[ef.p0_2.b_2]?.e(null)
    }

}
