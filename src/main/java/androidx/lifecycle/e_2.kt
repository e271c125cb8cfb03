package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import java.io.Closeable
import kotlin.coroutines.CoroutineContext

internal class e_2(
    context: CoroutineContext
) : Closeable, CoroutineScope {

    val a: CoroutineContext = context

    override val coroutineContext: CoroutineContext get() = a

    override fun close() {
        // Does nothing when the context has no element under Job.
        a[Job]?.cancel(null)
    }

}
