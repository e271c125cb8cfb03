/*
 * Bridges CoroutineLiveData and hf types both ways: asFlow observes the live data through a
 * conflated channel, while asLiveData collects a source inside a CoroutineLiveData block.
 */
@file:JvmName("FlowLiveDataConversions")

package androidx.lifecycle

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext

fun <T> CoroutineLiveData<T>.asFlow(): hf.j_2<T> {
    return hf.j_2<T> {
        // Follows the live data: its value, once one is set, then every later one, until the
        // collector stops.
        val values = Channel<T>(Channel.CONFLATED)
        // A conflated channel keeps only the newest value, so trySend never blocks the main thread
        // and a slow collector skips intermediate values.
        val observer = Observer<T> { values.trySend(it) }
        withContext(Dispatchers.Main.immediate) { observeForever(observer) }
        try {
            for (value in values) emit(value)
        } finally {
            // NonCancellable lets removal run even after the collector is cancelled, so the
            // observer never stays registered.
            withContext(NonCancellable + Dispatchers.Main.immediate) { removeObserver(observer) }
        }
    }
}

fun <T> hf.b_2<T>.asLiveData(): CoroutineLiveData<T> {
    return CoroutineLiveData(EmptyCoroutineContext, 5000L) {
        // Each collected item is emitted into the live data in order.
        this@asLiveData.collect { emit(it) }
    }
}
