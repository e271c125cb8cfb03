package runnables;

import app.icon.ResourceIconSubscriber;

import com.lanrevan.LanrevanUtils.Resources.model.Resource;

/**
 * Shows a fetched resource on the icon view that asked for it.
 */
public final class ResourceRunnable implements Runnable {
    public final int kind;
    public final ResourceIconSubscriber subscriber;
    public final Resource resource;

    public ResourceRunnable(int kind, ResourceIconSubscriber subscriber, Resource resource) {
        this.kind = kind;
        this.subscriber = subscriber;
        this.resource = resource;
    }

    @Override
    public void run() {
        subscriber.owner.applyResource(resource);
    }
}
