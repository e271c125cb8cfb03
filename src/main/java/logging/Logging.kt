@file:JvmName("Logging")

package logging

import android.util.Log

/** Where logged errors go besides logcat; the application sets it at start. */
object LoggerHolder {
    @JvmStatic
    var logger: LogWriter? = null
}

/** Writes a logged error somewhere; [shared] is the plain logcat writer. */
open class LogWriter {
    open fun write(tag: String, throwable: Throwable) {
        Log.e(tag, throwable.message, throwable)
    }

    class Shared : LogWriter()

    companion object {
        @JvmField
        val shared = Shared()
    }
}

object ErrorLogger {
    /** Logs throwable under tag to logcat and to the app's logger. */
    @JvmStatic
    fun log(throwable: Throwable, tag: String) {
        LogWriter.shared.write(tag, throwable)
        LoggerHolder.logger?.takeIf { it !== LogWriter.shared }?.write(tag, throwable)
    }
}

fun Throwable.logError(tag: String) = ErrorLogger.log(this, tag)

fun Throwable.logException(tag: String) = ErrorLogger.log(this, tag)

@JvmName("logExceptionOf")
fun logException(throwable: Throwable, tag: String) = ErrorLogger.log(throwable, tag)
