/*
 * Consumes the progress stream of one timer-triggered fetch: it logs completion or an error and
 * ignores each progress item. On completion it disposes the manager's pollSubscriber and clears
 * it; on error it only disposes it.
 */
package app.icon;

import android.util.Log;

import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;

public final class PollObserver extends io.reactivex.subscribers.DisposableSubscriber<Object> {
    public final ResourceManager.FetchTimerObserver owner;

    public PollObserver(ResourceManager.FetchTimerObserver owner) {
        super();
        this.owner = owner;

    }

    @Override
    public final void onComplete() {
        Log.i("NZ.Resources", "completed:D");
        // FetchTimerObserver assigns pollSubscriber before subscribing this observer.
        owner.manager.pollSubscriber.dispose();
        owner.manager.pollSubscriber = null;
    }

    @Override
    public final void onNext(Object t) {
        LanrevanUtilsModuleProgress progress = (LanrevanUtilsModuleProgress) t;
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        Log.e("NZ.Resources", e.toString());
        owner.manager.pollSubscriber.dispose();

    }
}
