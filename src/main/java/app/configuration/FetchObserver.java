/*
 * Observes one fetch request: it logs each item, the progress marker first, and on error or
 * completion disposes the manager's fetchRequest and sets it to null.
 */
package app.configuration;

import android.util.Log;

public final class FetchObserver extends io.reactivex.observers.DisposableObserver<Object> {

	public final ConfigurationManager.FetchTimerObserver owner;

	public FetchObserver(ConfigurationManager.FetchTimerObserver owner) {
		this.owner = owner;
	}

	@Override
	public void onNext(Object o) {
		Log.i("NZ.Configurations", o.toString());
	}

	@Override
	public void onError(Throwable e) {
		Log.e("NZ.Configurations", e.toString());
		this.owner.manager.fetchRequest.dispose();
		this.owner.manager.fetchRequest = null;
	}

	@Override
	public void onComplete() {
		Log.i("NZ.Configurations", "completed:D");
		this.owner.manager.fetchRequest.dispose();
		this.owner.manager.fetchRequest = null;
	}
}
