package app.fetch;

import app.icon.ResourceManager;
import app.lifecycle.ActivityTracker;

import io.reactivex.functions.Predicate;

/**
 * Lets a resource poll tick through only when no poll fetch is still running and the app is in
 * the foreground.
 */
public final class TickFetchFunction implements Predicate<Long> {
    public final ResourceManager manager;

    public TickFetchFunction(ResourceManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean test(Long tick) {
        if (manager.pollSubscriber != null && !manager.pollSubscriber.isDisposed()) {
            return false;
        }
        return ActivityTracker.instance != null && ActivityTracker.instance.isForeground();
    }
}
