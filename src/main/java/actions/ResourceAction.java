/*
 * Runnable that hands an event's resource to an icon view when run; the kind, view and event are
 * all fixed at construction.
 */
package actions;

import app.icon.ResourceIconView;

import com.lanrevan.LanrevanUtils.Resources.model.EventRecord;

/**
 * Shows a resource that arrived on its icon view.
 */
public final class ResourceAction implements Runnable {
    public final int kind;
    public final ResourceIconView view;
    public final EventRecord event;

    public ResourceAction(int kind, ResourceIconView view, EventRecord event) {
        this.kind = kind;
        this.view = view;
        this.event = event;
    }

    @Override
    public void run() {
        // The event's resource is read when run executes, not when the action is built.
        view.applyResource(event.resource);
    }
}
