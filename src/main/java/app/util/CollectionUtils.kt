/*
 * Groups small helpers: guarded signalling of RxJava Single, Maybe and Observable emitters,
 * argument checks, a broadcast-receiver lookup and two collection-to-array copies. The Single and
 * Maybe helpers lock on the emitter, skip the call once it is disposed and log rather than rethrow
 * exceptions, while the Observable helpers use isDisposed or tryOnError with no lock. Both toArray
 * forms read the size first but trust the iterator for the real count, growing or trimming the
 * result when the two disagree.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.util.Log
import io.reactivex.MaybeEmitter
import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import com.gardavan.app.R
import app.config.ConfigProvider
import app.config.ProviderRegistry

object CollectionUtils : ConfigProvider {

    val ZOOM_ATTRS = intArrayOf(
        R.attr.zoom_enabled
    )

    /**
     * Locking on the emitter keeps this and the other Single and Maybe helpers from interleaving
     * their isDisposed check and call; the cast works only for emitters that are also Disposable,
     * otherwise the ClassCastException is caught and logged.
     */
    fun disposeQuietly(emitter: SingleEmitter<*>) {
        synchronized(emitter) {
            try {
                if (!emitter.isDisposed) (emitter as Disposable).dispose()
            } catch (e: Exception) {
                Log.e("a9.b", e.message.toString())
            }
        }
    }

    fun errorQuietly(emitter: SingleEmitter<*>, e: Throwable) {
        synchronized(emitter) {
            try {
                // Skipping a disposed emitter drops a late error here instead of passing it to the
                // emitter after disposal.
                if (!emitter.isDisposed) emitter.onError(e)
            } catch (e1: Exception) {
                Log.e("a9.b", e1.message.toString())
            }

        }
    }

    fun <T : Any> emitQuietly(emitter: SingleEmitter<T>, e: T) {
        synchronized(emitter) {
            try {
                // After a first success the emitter reports disposed, so repeated calls do
                // nothing.
                if (!emitter.isDisposed) emitter.onSuccess(e)
            } catch (e1: Exception) {
                Log.e("a9.b", e1.message.toString())
            }

        }
    }

    /**
     * Same locking and disposal rule as the Single form.
     */
    fun errorQuietly(emitter: MaybeEmitter<*>, e: Throwable) {
        synchronized(emitter) {
            try {
                if (!emitter.isDisposed) emitter.onError(e)
            } catch (e1: Exception) {
                Log.e("a9.b", e1.message.toString())
            }

        }
    }

    fun <T : Any> emitQuietly(emitter: MaybeEmitter<T>, e: T) {
        synchronized(emitter) {
            try {
                if (!emitter.isDisposed) emitter.onSuccess(e)
            } catch (e1: Exception) {
                Log.e("a9.b", e1.message.toString())
            }

        }
    }


    /**
     * The Observable forms the resource and localization loaders call from Java. An error or
     * completion reaches the emitter only while it is not disposed.
     */
    @JvmStatic
    fun errorQuietly(emitter: ObservableEmitter<*>, e: Throwable) {
        // The Boolean from tryOnError, false when the error was not delivered, is discarded;
        // emitError below behaves the same.
        emitter.tryOnError(e)
    }

    @JvmStatic
    fun emitError(emitter: ObservableEmitter<*>, e: Throwable) {
        emitter.tryOnError(e)
    }

    @JvmStatic
    fun <T : Any> emitQuietly(emitter: ObservableEmitter<T>, value: T) {
        // These Observable forms take no lock on the emitter; emitNext is identical.
        if (!emitter.isDisposed) emitter.onNext(value)
    }

    @JvmStatic
    fun <T : Any> emitNext(emitter: ObservableEmitter<T>, value: T) {
        if (!emitter.isDisposed) emitter.onNext(value)
    }

    @JvmStatic
    fun emitComplete(emitter: ObservableEmitter<*>) {
        if (!emitter.isDisposed) emitter.onComplete()
    }

    fun hasReceiver(context: Context, intent: Intent): Boolean {
        // Returns false for a null or empty list of matching receivers.
        val receivers = context.packageManager.queryBroadcastReceivers(intent, 0)
        return receivers != null && receivers.isNotEmpty()
    }

    /**
     * A null message gives an exception with no message.
     */
    fun checkArgument(message: String?, b: Boolean) {
        if (!b) {
            throw IllegalArgumentException(message);
        }
    }

    fun checkNonNegative(i: Int) {
        // Zero passes; only negative values throw, with no message.
        if (i < 0) {
            throw IllegalArgumentException()
        }
    }

    fun checkNotNull(ref: Any?, message: String?) {
        if (ref == null) {
            throw NullPointerException(message)
        }
    }

    /**
     * Shared by every empty result of the one-argument toArray, which does no harm since a
     * zero-length array holds nothing to change.
     */
    val emptyArray = arrayOfNulls<Any>(0)

    /**
     * Example: size 4 with an iterator yielding 6 fills 4 slots, grows to (4*3+1) ushr 1 = 6 and
     * returns when full; an iterator yielding 2 returns a copy of length 2.
     */
    fun toArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            return emptyArray
        }
        val it = collection.iterator()
        var i = 0
        // Reached when size was positive but the iterator yields nothing.
        if (!it.hasNext()) {
            return emptyArray
        }

        var array: Array<Any?>? = arrayOfNulls(size)
        while (true) {
            array!![i++] = it.next()

            // Check if array is full
            when {
                i >= array.size -> when {
                    // No more elements: the array is exactly filled
                    !it.hasNext() -> return array
                    else -> {
                        // Copy the existing array into a larger array, growing it by about half
                        val newCapacity = i * 3 + 1 ushr 1
                        when {
                            newCapacity > i -> array = array.copyOf(newCapacity)
                            // The grown size overflowed, so use the largest allowed size
                            i < Integer.MAX_VALUE - 2 -> array = array.copyOf(Integer.MAX_VALUE - 2)
                            else -> {
                                // Too many elements, give up
                                throw OutOfMemoryError()
                            }
                        }
                    }
                }
                // No more elements: trim the array to the number read
                !it.hasNext() -> return array.copyOf(i)
            }
        }
    }

    /**
     * The caller's array is filled when large enough, otherwise a new array of its component type
     * is made; spare room gets null after the last element, so a length-5 array and three elements
     * fill slots 0 to 2 and null slot 3.
     */
    fun <T> toArray(collection: Collection<*>, array: Array<T?>): Array<T?> {
        var array = array
        val size = collection.size

        when (size) {
            0 -> {
                if (array.isNotEmpty()) {
                    array[0] = null
                }
                return array
            }
            else -> {
                val it = collection.iterator()
                var i = 0
                if (it.hasNext()) {
                    var a: Array<T?>
                    when {
                        // If the iterator outgrows the caller's array, the growth below switches
                        // to a copy, and the caller's array keeps only the elements written before
                        // that.
                        size <= array.size -> a = array
                        else -> {
                            a = java.lang.reflect.Array.newInstance(array::class.java.componentType, size) as Array<T?>
                        }
                    }
                    while (true) {
                        a[i++] = it.next() as T?
                        when {
                            i >= a.size -> when {
                                // No more elements: the array is exactly filled
                                !it.hasNext() -> return a
                                else -> {
                                    // Copy the existing array into a larger array, growing it by about half
                                    val newCapacity = i * 3 + 1 ushr 1
                                    when {
                                        newCapacity > i -> a = a.copyOf(newCapacity)
                                        // The grown size overflowed, so use the largest allowed size
                                        i < Integer.MAX_VALUE - 2 -> a = a.copyOf(Integer.MAX_VALUE - 2)
                                        else -> {
                                            // Too many elements, give up
                                            throw OutOfMemoryError()
                                        }
                                    }
                                }
                            }
                            !it.hasNext() -> {
                                when (a) {

                                    // Matches only when no growth or allocation happened, since
                                    // array equality is identity; the null marks the end of the
                                    // elements for the caller.
                                    array -> {
                                        array[i] = null
                                        return array
                                    }
                                    else -> {
                                        // Trim the array to the number of elements and return it
                                        return a.copyOf(i)
                                    }
                                }
                            }
                        }
                    }
                }
                // Size was positive but the iterator was empty, so the result is treated as for an
                // empty collection.
                if (array.isNotEmpty()) {
                    array[0] = null
                }
                return array

            }
        }
    }

    /**
     * Reads ProviderRegistry.providers without using the value and returns 0 whatever the registry
     * holds.
     */
    override fun get(): Any? {
        ProviderRegistry.providers
        return 0
    }
}
