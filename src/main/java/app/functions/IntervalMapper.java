package app.functions;

import app.configuration.ConfigurationManager;

import io.reactivex.functions.Predicate;

/**
 * Lets a configuration dump tick through only when no dump request is still running.
 */
public final class IntervalMapper implements Predicate<Long> {
    public final int kind;
    public final ConfigurationManager manager;

    public IntervalMapper(int kind, ConfigurationManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public boolean test(Long tick) {
        return manager.dumpRequest == null || manager.dumpRequest.isDisposed();
    }
}
