package app.rx.observers;

import cd.o_2;

import ed.b_2;

import io.reactivex.internal.disposables.DisposableHelper;
import io.sentry.android.ndk.a_2;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The upstream disposable sits in an AtomicReference, so g() and e() can be called from any
 * thread.
 */
public abstract class DisposableObserverBase<T> implements o_2<T>, b_2 {
    public final AtomicReference<b_2> upstream = new AtomicReference<>();

    @Override // ed.b_2
    public final void g() {
        DisposableHelper.h(this.upstream);
    }

    @Override // ed.b_2
    public final boolean e() {
        return this.upstream.get() == DisposableHelper.DISPOSED;
    }

    @Override // cd.o_2
    public final void c(b_2 disposable) {
        // Unlike the Maybe variant, the result of a_2.o is ignored and no hook runs after
        // subscription.
        a_2.o(this.upstream, disposable, getClass());
    }
}
