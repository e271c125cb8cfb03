/*
 * A Single that re-emits its source's value after a delay on a given scheduler. Errors are delayed
 * only when delayError is set, and this constructor always leaves it false. On subscribe, the
 * downstream first receives a SequentialDisposable. The inner observer then swaps into it the
 * upstream's disposable and later the scheduled delivery task, so disposing downstream at any
 * stage cancels whatever is current.
 */
package rx;


import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.SequentialDisposable;

import java.util.concurrent.TimeUnit;


public final class DelayedSingle<T> extends Single<T> {
    public final boolean delayError;
    public final long delay;
    public final SingleSource<? extends T> source;
    public final Scheduler scheduler;
    public final TimeUnit unit;

    /**
     * Only a JustSingle is accepted as source, and delay and unit reach scheduleDirect unchanged.
     */
    public DelayedSingle(JustSingle source, long delay, TimeUnit timeUnit, Scheduler scheduler) {
        this.source = source;
        this.delay = delay;
        this.unit = timeUnit;
        this.scheduler = scheduler;
        this.delayError = false;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        SequentialDisposable sequentialDisposable = new SequentialDisposable();
        // onSubscribe comes before the upstream subscribe, so downstream can dispose early even
        // against a source that emits synchronously, as JustSingle does.
        observer.onSubscribe(sequentialDisposable);
        this.source.subscribe(new DelayedObserver(sequentialDisposable, observer));
    }

    public final class DelayedObserver implements SingleObserver<T> {
        public final SingleObserver<? super T> downstream;
        public final SequentialDisposable disposable;

        public DelayedObserver(SequentialDisposable sequentialDisposable, SingleObserver<? super T> observer) {
            this.disposable = sequentialDisposable;
            this.downstream = observer;
        }


        @Override
        public final void onSuccess(T value) {
            SequentialDisposable sequentialDisposable = this.disposable;
            DelayedSingle<T> parent = DelayedSingle.this;
            // With delay 500 and MILLISECONDS, the value reaches downstream 500 ms after the
            // source succeeds, on a scheduler thread.
            Disposable task = parent.scheduler.scheduleDirect(new ValueTask(value), parent.delay, parent.unit);
            // replace drops the upstream handle without disposing it. If the container was already
            // disposed, it disposes the task instead, cancelling the delivery.
            DisposableHelper.replace(sequentialDisposable, task);
        }

        @Override
        public final void onSubscribe(Disposable resource) {
            SequentialDisposable sequentialDisposable = this.disposable;
            DisposableHelper.replace(sequentialDisposable, resource);
        }

        @Override
        public final void onError(Throwable error) {
            SequentialDisposable sequentialDisposable = this.disposable;
            DelayedSingle<T> parent = DelayedSingle.this;
            // Because delayError is false, errors are scheduled with zero delay, but they still
            // hop to the scheduler instead of arriving on the source's thread.
            Disposable task = parent.scheduler.scheduleDirect(new ErrorTask(error), parent.delayError ? parent.delay : 0L, parent.unit);
            DisposableHelper.replace(sequentialDisposable, task);
        }

        public final class ErrorTask implements Runnable {
            public final Throwable error;

            public ErrorTask(Throwable error) {
                this.error = error;
            }

            @Override
            public final void run() {
                DelayedObserver.this.downstream.onError(this.error);
            }
        }

        public final class ValueTask implements Runnable {
            public final T value;

            public ValueTask(T value) {
                this.value = value;
            }

            @Override
            public final void run() {
                DelayedObserver.this.downstream.onSuccess(this.value);
            }
        }
    }
}
