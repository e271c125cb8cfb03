/*
 * Tracks consecutive request failures and turns the HTTP status of each response into the earliest
 * time the next attempt may run. applyStatusCode classifies the status, then either resets
 * failureCount or increments it and asks delay for a wait that it adds to the current wall-clock
 * time to set retryAt.
 */
package app.backoff;

import app.request.RequestTask;

import app.time.AppContext;

import java.util.concurrent.TimeUnit;

public final class RetryBackoff {

    public static final long HALF_HOUR_MILLIS = TimeUnit.MINUTES.toMillis(30);

    public static final long DAY_MILLIS = TimeUnit.HOURS.toMillis(24);

    public final RequestTask settings;

    public int failureCount;
    public long retryAt;

    /**
     * Creates AppContext.instance and RequestTask.instance only when they are null, so settings
     * points at whatever shared RequestTask already exists.
     */
    public RetryBackoff() {
        if (AppContext.instance == null) {
            AppContext.instance = new AppContext();
        }
        AppContext clock = AppContext.instance;
        if (RequestTask.instance == null) {
            RequestTask.instance = new RequestTask(clock);
        }
        settings = RequestTask.instance;
    }

    public void applyStatusCode(int statusCode) {
        synchronized (this) {
            final boolean isError;
            // 2xx, 401 and 404 count as success; anything else, such as 302 or 503, is an error.
            // Success clears failureCount but leaves retryAt as it was.
            if (!(statusCode >= 200 && statusCode < 300) && statusCode != 401 && statusCode != 404) {
                isError = true;
            } else {
                isError = false;
            }

            if (!isError) {
                failureCount = 0;
                return;
            }
            failureCount += 1;

            final long delay = this.delay(statusCode);
            this.retryAt = System.currentTimeMillis() + delay;
        }
    }

    private long delay(int statusCode) {
        synchronized (this) {
            final boolean isRetry;
            if (!(statusCode == 429 || (statusCode >= 500 && statusCode < 600))) {
                isRetry = false;
            } else {
                isRetry = true;
            }

            if (isRetry) {
                // exponential backoff plus up to one second of random jitter
                double exp = Math.pow(2, failureCount);
                // Math.pow yields milliseconds, so with failureCount 3 the wait is 8 ms plus 0 to
                // 999 ms of jitter. The 30-minute cap only matters once 2^failureCount approaches
                // it. Statuses other than 429 and 5xx wait a full day instead.
                return (long) Math.min(exp + (long) (Math.random() * 1000.0), HALF_HOUR_MILLIS);
            }
            return DAY_MILLIS;
        }
    }
}
