/*
 * Base for Maybe observers that keep one upstream Disposable and act as that Disposable, with a
 * hook that runs after a successful first subscription.
 */
package app.rx.observers;

import io.reactivex.MaybeObserver;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableMaybeObserverBase<T> implements MaybeObserver<T>, Disposable {
    public final AtomicReference<Disposable> upstream = new AtomicReference<>();

    @Override
    public final void onSubscribe(Disposable disposable) {
        // setOnce returns false when upstream was already set or already disposed, so onSubscribed
        // runs at most once and never after an early dispose.
        if (EndConsumerHelper.setOnce(this.upstream, disposable, getClass())) {
            onSubscribed();
        }
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(this.upstream);
    }

    @Override
    public final boolean isDisposed() {
        return this.upstream.get() == DisposableHelper.DISPOSED;
    }

    // Called once the upstream disposable has been set for the first time.
    public void onSubscribed() {
    }
}
