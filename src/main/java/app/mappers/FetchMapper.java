package app.mappers;

import app.configuration.ConfigurationManager;
import app.lifecycle.ActivityTracker;

import io.reactivex.functions.Predicate;

/**
 * Lets a configuration fetch tick through only when no fetch is still running and the app is in
 * the foreground.
 */
public final class FetchMapper implements Predicate<Long> {
    public final ConfigurationManager manager;

    public FetchMapper(ConfigurationManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean test(Long tick) {
        if (manager.fetchRequest != null && !manager.fetchRequest.isDisposed()) {
            return false;
        }
        return ActivityTracker.instance != null && ActivityTracker.instance.isForeground();
    }
}
