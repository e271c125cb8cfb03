/*
 * Finishes one upload of pending localization keys. On success it removes the uploaded keys from
 * the manager's pendingKeys, so keys outside this batch stay queued. Success and failure both
 * clear dumpDisposable.
 */
package app.localization;

import app.lifecycle.Event;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;

public final class DumpObserver extends DisposableSingleObserver<Event> {
    public final LocalizationManager manager;
    public final ArrayList keys;

    public DumpObserver(LocalizationManager localizationManager, ArrayList arrayList) {
        super();
        this.manager = localizationManager;
        this.keys = arrayList;
    }

    @Override
    public void onSuccess(Event event2) {
        // The write lock keeps the dump timer's read-lock snapshot from seeing the map halfway
        // through pruning.
        this.manager.keysLock.writeLock().lock();
        for (int i = 0; i < this.keys.size(); i++) {
            this.manager.pendingKeys.remove(this.keys.get(i));
        }
        this.manager.keysLock.writeLock().unlock();
        this.manager.dumpDisposable = null;
    }

    @Override
    public void onError(Throwable th) {
        th.printStackTrace();
        this.manager.dumpDisposable = null;
    }
}
