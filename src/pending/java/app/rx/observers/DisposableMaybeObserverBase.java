package app.rx.observers;

import cd.k_2;

import ed.b_2;

import io.reactivex.internal.disposables.DisposableHelper;
import io.sentry.android.ndk.a_2;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableMaybeObserverBase<T> implements k_2<T>, b_2 {
    public final AtomicReference<b_2> upstream = new AtomicReference<>();

    @Override // cd.k_2
    public final void c(b_2 disposable) {
        // onSubscribed runs only when a_2.o returns true for this disposable; on false the hook is
        // skipped.
        if (a_2.o(this.upstream, disposable, getClass())) {
            onSubscribed();
        }
    }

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

    // Called once the upstream disposable has been set for the first time.
    public void onSubscribed() {
    }
}
