/*
 * Base for Observers that store the first upstream Disposable and stand in for it: dispose cancels
 * it, and isDisposed reports whether the reference now holds the disposed sentinel.
 */
package app.rx.observers;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableObserverBase<T> implements Observer<T>, Disposable {
    public final AtomicReference<Disposable> upstream = new AtomicReference<>();

    @Override
    public final void dispose() {
        // Disposing before onSubscribe leaves the sentinel in place, so a subscription that
        // arrives later is disposed at once.
        DisposableHelper.dispose(this.upstream);
    }

    @Override
    public final boolean isDisposed() {
        return this.upstream.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        EndConsumerHelper.setOnce(this.upstream, disposable, getClass());
    }
}
