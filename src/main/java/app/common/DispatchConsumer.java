package app.common;

import app.icon.ResourceManager;

import com.lanrevan.LanrevanUtils.Resources.model.Event;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Runs when a batch fetch is subscribed: records that on the manager's events.
 */
public final class DispatchConsumer implements Consumer<Disposable> {
    public final int kind;
    public final ResourceManager manager;

    public DispatchConsumer(int kind, ResourceManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void accept(Disposable d) {
        manager.postEvent(new Event("Fetch subscribed"));
    }
}
