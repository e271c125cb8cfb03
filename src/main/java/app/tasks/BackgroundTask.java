package app.tasks;

import io.reactivex.functions.Action;

/**
 * A task run as an Rx action, e.g. in doFinally.
 */
public interface BackgroundTask extends Action {
    @Override
    void run();
}
