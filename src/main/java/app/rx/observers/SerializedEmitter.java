/*
 * Wraps an Observer so that calls arriving from several threads reach it one at a time and stop
 * after a terminal event. A caller that finds an emission in progress queues its value or
 * notification, and the emitting thread drains that queue before it clears the emitting flag. The
 * flag and the queue are guarded by this object's lock, while done is volatile so a finished
 * emitter is seen without locking.
 */
package app.rx.observers;

import io.reactivex.Observer;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.NotificationLite;

public final class SerializedEmitter<T> implements Observer<T>, Disposable {
    public final Observer<? super T> downstream;
    /**
     * True while one thread is delivering to downstream; it is read and written only under the
     * lock.
     */
    public boolean emitting;
    public volatile boolean done;
    public AppendOnlyLinkedArrayList<Object> queue;
    public Disposable upstream;

    public SerializedEmitter(Observer<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void dispose() {
        this.upstream.dispose();
    }

    @Override
    public final boolean isDisposed() {
        return this.upstream.isDisposed();
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        if (DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            // Downstream receives this wrapper, so its dispose call reaches upstream.
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public final void onNext(T value) {
        if (this.done) {
            return;
        }
        // A null value ends the stream: upstream is cancelled and downstream gets a
        // NullPointerException through onError.
        if (value == null) {
            this.upstream.dispose();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            // Checked again under the lock because another thread may have terminated the stream
            // since the unlocked read.
            if (this.done) {
                return;
            }
            if (this.emitting) {
                AppendOnlyLinkedArrayList<Object> queue = this.queue;
                if (queue == null) {
                    queue = new AppendOnlyLinkedArrayList<>(4);
                    this.queue = queue;
                }
                queue.add(value);
                return;
            }
            this.emitting = true;
        }
        this.downstream.onNext(value);
        // Drain whatever was queued by concurrent calls while emitting.
        AppendOnlyLinkedArrayList<Object> queue2;
        // accept delivers the queued items and returns true once it reaches a terminal
        // notification. That ends the loop without clearing emitting, so later calls keep queuing
        // or stop on done.
        do {
            synchronized (this) {
                queue2 = this.queue;
                if (queue2 == null) {
                    this.emitting = false;
                    return;
                }
                this.queue = null;
            }
        } while (!queue2.accept(this.downstream));
    }

    @Override
    public final void onError(Throwable t) {
        if (this.done) {
            RxJavaPlugins.onError(t);
            return;
        }
        boolean reportError = true;
        synchronized (this) {
            if (!this.done) {
                if (this.emitting) {
                    this.done = true;
                    AppendOnlyLinkedArrayList<Object> queue = this.queue;
                    if (queue == null) {
                        queue = new AppendOnlyLinkedArrayList<>(4);
                        this.queue = queue;
                    }
                    // The error replaces the queue's head slot, so the drainer meets it first and
                    // stops; values still queued are not delivered.
                    queue.setFirst(NotificationLite.error(t));
                    return;
                }
                this.done = true;
                this.emitting = true;
                reportError = false;
            }
        }
        // reportError stays true only if another thread set done between the unlocked check and
        // the lock. That error goes to the global RxJava handler.
        if (reportError) {
            RxJavaPlugins.onError(t);
        } else {
            this.downstream.onError(t);
        }
    }

    @Override
    public final void onComplete() {
        if (this.done) {
            return;
        }
        synchronized (this) {
            if (this.done) {
                return;
            }
            if (this.emitting) {
                AppendOnlyLinkedArrayList<Object> queue = this.queue;
                if (queue == null) {
                    queue = new AppendOnlyLinkedArrayList<>(4);
                    this.queue = queue;
                }
                // Completion is queued after pending values, so the drainer delivers those values
                // before it.
                queue.add(NotificationLite.COMPLETE);
                return;
            }
            this.done = true;
            this.emitting = true;
        }
        this.downstream.onComplete();
    }
}
