package reporting

import io.sentry.Sentry
import logging.ErrorLogger

/**
 * Logs a caught failure and hands it to the crash reporter.
 */
object ErrorReporter {
    fun report(t: Throwable, tag: String) {
        ErrorLogger.log(t, tag)
        Sentry.captureException(t)
    }
}

fun reportError(t: Throwable, tag: String) = ErrorReporter.report(t, tag)
