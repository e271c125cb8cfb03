package logger

import logging.LogWriter

/**
 * The application's logger of caught errors: from level 1 on it also writes them to standard
 * error, where a run outside a device shows them.
 */
class DefaultLogger(val level: Int) : LogWriter() {

    override fun write(tag: String, throwable: Throwable) {
        if (level >= 1) {
            System.err.println("$tag: $throwable")
        }
    }
}
