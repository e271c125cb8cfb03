/*
 * Forwards Koin's log messages to logcat under the tag "Koin", at the matching Android priority.
 */
package koinlog

import android.util.Log
import org.koin.core.logger.Level
import org.koin.core.logger.Logger

/**
 * Koin's log, written to the Android log.
 */
class AppLogger : Logger(Level.INFO) {

    override fun display(level: Level, msg: String) {
        // ERROR, WARNING and DEBUG map to e, w and d, and every other level falls to Log.i.
        when (level) {
            Level.ERROR -> Log.e("Koin", msg)
            Level.WARNING -> Log.w("Koin", msg)
            Level.DEBUG -> Log.d("Koin", msg)
            else -> Log.i("Koin", msg)
        }
    }
}
