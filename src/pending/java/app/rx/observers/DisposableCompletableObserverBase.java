package app.rx.observers;

import cd.c_2;

import ed.b_2;

import io.reactivex.internal.disposables.DisposableHelper;
import io.sentry.android.ndk.a_2;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The upstream disposable sits in an AtomicReference, so g() and e() can be called from any
 * thread.
 */
public abstract class DisposableCompletableObserverBase implements c_2, b_2 {
    public final AtomicReference<b_2> upstream = new AtomicReference<>();

    @Override // ed.b_2
    public final void g() {
        DisposableHelper.h(this.upstream);
    }

    @Override // ed.b_2
    public final boolean e() {
        // A null slot, before subscription, reads as not disposed; only the DISPOSED marker
        // counts.
        return this.upstream.get() == DisposableHelper.DISPOSED;
    }

    @Override // cd.c_2
    public final void c(b_2 disposable) {
        a_2.o(this.upstream, disposable, getClass());
    }
}
