@file:JvmName("FlowLiveDataConversions")

package androidx.lifecycle

import kotlin.coroutines.EmptyCoroutineContext

fun <T> CoroutineLiveData<T>.asFlow(): hf.j_2<T> {
    return hf.j_2<T> {
        // Emits only the current value, once, and nothing when it is null.
        value?.let { emit(it) }
    }
}

fun <T> hf.b_2<T>.asLiveData(): CoroutineLiveData<T> {
    return CoroutineLiveData(EmptyCoroutineContext, 5000L) {
        this@asLiveData.collect { emit(it) }
    }
}
