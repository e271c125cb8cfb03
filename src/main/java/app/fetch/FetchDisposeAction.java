package app.fetch;

import app.icon.ResourceManager;

import com.lanrevan.LanrevanUtils.Resources.model.Event;

import io.reactivex.functions.Action;

/**
 * Runs when a batch fetch is disposed before it ends: records that on the manager's events.
 */
public final class FetchDisposeAction implements Action {
    public final ResourceManager manager;

    public FetchDisposeAction(ResourceManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.postEvent(new Event("Fetch disposed"));
    }
}
