package app.support;

import io.reactivex.observers.DisposableObserver;

/**
 * The loading screen's observer of the module chain; the status runnables reach the screen's views
 * through it.
 */
public abstract class StatusHolder extends DisposableObserver<Object> {
    public final LoadingActivity activity;

    public StatusHolder(LoadingActivity activity) {
        this.activity = activity;
    }
}
