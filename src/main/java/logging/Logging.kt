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
