package app.retry;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Publisher;

/**
 * retryWhen handler: tries again after 1, 2, 3 … seconds, up to the given number of times, then
 * lets the last error through.
 */
public final class RetryHandler implements Function<Flowable<Throwable>, Publisher<?>> {
    public final int times;

    public RetryHandler() {
        this(3);
    }

    public RetryHandler(int times) {
        this.times = times;
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> errors) {
        final AtomicInteger attempts = new AtomicInteger();
        return errors.flatMap(e -> {
            int attempt = attempts.incrementAndGet();
            return attempt > times ? Flowable.<Long>error(e) : Flowable.timer(attempt, TimeUnit.SECONDS);
        });
    }
}
