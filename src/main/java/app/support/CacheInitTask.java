/*
 * Starts the shared StartupRunner, creating it on first use with a double-checked lock, and offers
 * a check that logs at INFO and returns false when no cache directory path is given.
 */
package app.support;

import io.sentry.SentryLevel;

import app.logging.LevelLogger;
import app.startup.StartupRunner;
import app.tasks.BackgroundTask;

public final class CacheInitTask implements BackgroundTask {
    @Override
    public void run() {
        if (StartupRunner.instance == null) {
            synchronized (StartupRunner.class) {
                if (StartupRunner.instance == null) {
                    StartupRunner.instance = new StartupRunner();
                }
            }
        }
        StartupRunner.instance.start();
    }

    /**
     * Returns true for any non-null path, the empty string included.
     */
    public static boolean checkCacheDir(String cacheDirPath, LevelLogger logger) {
        if (cacheDirPath == null) {
            logger.log(SentryLevel.INFO, "No cached dir path is defined in options.");
            return false;
        }
        return true;
    }
}
