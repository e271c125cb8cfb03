package app.request;

import app.time.AppContext;

/**
 * Request settings on the shared clock, shared through instance (created by its first user).
 */
public final class RequestTask {
    public static RequestTask instance;

    public final AppContext clock;

    public RequestTask(AppContext clock) {
        this.clock = clock;
    }
}
