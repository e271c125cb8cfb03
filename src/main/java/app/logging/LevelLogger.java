package app.logging;

import io.sentry.SentryLevel;

/**
 * Logs a message at a Sentry level.
 */
public interface LevelLogger {
    void log(SentryLevel level, String message);
}
