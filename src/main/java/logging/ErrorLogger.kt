package logging

import android.util.Log

/**
 * Writes a caught failure to the log under the caller's tag.
 */
object ErrorLogger {
    fun log(t: Throwable, tag: String) {
        Log.e(tag, t.toString(), t)
    }
}

fun Throwable.logError(tag: String) = ErrorLogger.log(this, tag)

@JvmName("logThrowable")
fun Throwable.logException(tag: String) = ErrorLogger.log(this, tag)

fun logException(e: Throwable, tag: String) = ErrorLogger.log(e, tag)
