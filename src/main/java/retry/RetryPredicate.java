package retry;

import io.reactivex.functions.BiPredicate;

/**
 * Lets a failed request be tried again up to the given number of times.
 */
public final class RetryPredicate implements BiPredicate<Integer, Throwable> {
    public final int times;

    public RetryPredicate(int times) {
        this.times = times;
    }

    @Override
    public boolean test(Integer attempt, Throwable error) {
        return attempt <= times;
    }
}
