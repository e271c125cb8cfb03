package app.filters;

import app.localization.LocalizationManager;

import io.reactivex.functions.Predicate;

/**
 * Lets a localization dump tick through only when no dump request is still running.
 */
public final class DumpFilter implements Predicate<Long> {
    public final LocalizationManager manager;

    public DumpFilter(LocalizationManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean test(Long tick) {
        return manager.dumpDisposable == null || manager.dumpDisposable.isDisposed();
    }
}
