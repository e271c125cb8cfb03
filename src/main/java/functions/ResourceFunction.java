package functions;

import app.icon.ResourceManager;

import com.lanrevan.LanrevanUtils.Resources.model.Event;

import io.reactivex.functions.Action;

/**
 * Runs when the loading screen's resource fetch is disposed: records that on the manager's events.
 */
public final class ResourceFunction implements Action {
    public final ResourceManager manager;

    public ResourceFunction(ResourceManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.postEvent(new Event("Loading fetch disposed"));
    }
}
