/*
 * Completes one configuration dump. On success it removes each sent key from the manager's
 * pendingValues under the write lock and clears dumpRequest. On error it only prints the stack
 * trace, so the values stay queued for the next dump tick.
 */
package app.configuration;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DumpObserver extends io.reactivex.observers.DisposableSingleObserver<Object> {

	public final ConfigurationManager.DumpTimerObserver owner;
	public final HashMap dumpedValues;

	public DumpObserver(ConfigurationManager.DumpTimerObserver owner, HashMap dumpedValues) {
		this.owner = owner;
		this.dumpedValues = dumpedValues;
	}

	@Override
	public void onSuccess(Object result) {
		this.owner.manager.valuesLock.writeLock().lock();
		Iterator iterator = this.dumpedValues.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			Log.i("NZ.Configurations", String.format(">>>>>>> DUMPED: %s=%s", entry.getKey(), entry.getValue()));
			// Removal is by key only, so a key re-put after the snapshot was taken is removed as
			// well.
			this.owner.manager.pendingValues.remove(entry.getKey());
		}

		this.owner.manager.valuesLock.writeLock().unlock();
		this.owner.manager.dumpRequest = null;
	}

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
	}
}
