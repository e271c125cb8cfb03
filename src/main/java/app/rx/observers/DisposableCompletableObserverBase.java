/*
 * Base for completable observers that hold one upstream Disposable and act as that Disposable.
 * onSubscribe stores it once, dispose cancels it, and isDisposed checks for the disposed sentinel.
 */
package app.rx.observers;

import io.reactivex.CompletableObserver;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableCompletableObserverBase implements CompletableObserver, Disposable {
    public final AtomicReference<Disposable> upstream = new AtomicReference<>();

    @Override
    public final void dispose() {
        DisposableHelper.dispose(this.upstream);
    }

    @Override
    public final boolean isDisposed() {
        return this.upstream.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // A later subscription never replaces the first one; it is disposed instead.
        EndConsumerHelper.setOnce(this.upstream, disposable, getClass());
    }
}
