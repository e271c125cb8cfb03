/*
 * Holds a resource event until the Runnable is run, then applies it to its icon view.
 */
package callbacks;

import app.icon.ResourceIconView;

import com.lanrevan.LanrevanUtils.Resources.model.EventRecord;

/**
 * Applies a changed resource's attributes to its icon view.
 */
public final class ResourceCallbackA implements Runnable {
    public final int kind;
    public final ResourceIconView view;
    public final EventRecord event;

    public ResourceCallbackA(int kind, ResourceIconView view, EventRecord event) {
        this.kind = kind;
        this.view = view;
        this.event = event;
    }

    @Override
    public void run() {
        // Only event.resource is read; for a removal record it is null, and that null is what
        // updateFromResource receives.
        view.updateFromResource(event.resource);
    }
}
