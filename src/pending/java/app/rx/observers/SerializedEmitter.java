package app.rx.observers;

import cd.k_2;

import ed.b_2;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.NotificationLite;

/**
 * Serializes signals to downstream: one thread delivers at a time, and calls that arrive meanwhile
 * are queued for that thread to deliver.
 */
public final class SerializedEmitter<T> implements k_2<T>, b_2 {
    public final k_2<? super T> downstream;
    public boolean emitting;
    public volatile boolean done;
    public io.reactivex.internal.util.a_2<Object> queue;
    public b_2 upstream;

    public SerializedEmitter(k_2<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override // ed.b_2
    public final void g() {
        // Requires c() to have run first; before that upstream is null and this throws
        // NullPointerException.
        this.upstream.g();
    }

    @Override // ed.b_2
    public final boolean e() {
        return this.upstream.e();
    }

    @Override // cd.k_2
    public final void c(b_2 disposable) {
        if (DisposableHelper.p(this.upstream, disposable)) {
            this.upstream = disposable;
            // Downstream receives this wrapper, not the raw upstream, so its g() and e() calls go
            // through this class.
            this.downstream.c(this);
        }
    }

    @Override // cd.k_2
    public final void f(T value) {
        // Unlocked fast path; done is checked again under the lock because another thread may set
        // it in between.
        if (this.done) {
            return;
        }
        // A null value is never passed on: upstream is released and the null becomes a
        // NullPointerException error.
        if (value == null) {
            this.upstream.g();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (this.done) {
                return;
            }
            if (this.emitting) {
                io.reactivex.internal.util.a_2<Object> queue = this.queue;
                if (queue == null) {
                    queue = new io.reactivex.internal.util.a_2<>();
                    this.queue = queue;
                }
                queue.c(value);
                return;
            }
            // emitting is set under the lock, but downstream.f runs outside it, so downstream
            // never executes while holding this monitor.
            this.emitting = true;
        }
        this.downstream.f(value);
        // Drain whatever was queued by concurrent calls while emitting.
        io.reactivex.internal.util.a_2<Object> queue2;
        do {
            synchronized (this) {
                queue2 = this.queue;
                if (queue2 == null) {
                    // emitting is cleared only under the lock when the queue is empty, so a value
                    // queued concurrently is never left undelivered.
                    this.emitting = false;
                    return;
                }
                this.queue = null;
            }
        } while (!queue2.a(this.downstream));
    }

    @Override // cd.k_2
    public final void onError(Throwable t) {
        // Errors after termination go to sd.a_2.b instead of downstream.
        if (this.done) {
            sd.a_2.b(t);
            return;
        }
        boolean reportError = true;
        synchronized (this) {
            if (!this.done) {
                if (this.emitting) {
                    // done is set immediately so every later signal is dropped, while the emitting
                    // thread delivers the error from the queue.
                    this.done = true;
                    io.reactivex.internal.util.a_2<Object> queue = this.queue;
                    if (queue == null) {
                        queue = new io.reactivex.internal.util.a_2<>();
                        this.queue = queue;
                    }
                    queue.a[0] = NotificationLite.g(t);
                    return;
                }
                this.done = true;
                this.emitting = true;
                reportError = false;
            }
        }
        // reportError stays true when another thread set done between the unlocked check and the
        // lock.
        if (reportError) {
            sd.a_2.b(t);
        } else {
            this.downstream.onError(t);
        }
    }

    @Override // cd.k_2
    public final void a() {
        if (this.done) {
            return;
        }
        synchronized (this) {
            if (this.done) {
                return;
            }
            // While another thread is emitting, completion is queued behind the pending values
            // rather than delivered out of order.
            if (this.emitting) {
                io.reactivex.internal.util.a_2<Object> queue = this.queue;
                if (queue == null) {
                    queue = new io.reactivex.internal.util.a_2<>();
                    this.queue = queue;
                }
                queue.c(NotificationLite.COMPLETE);
                return;
            }
            this.done = true;
            this.emitting = true;
        }
        // Called outside the lock, like downstream.f.
        this.downstream.a();
    }
}
