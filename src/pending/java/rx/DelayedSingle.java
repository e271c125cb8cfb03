package rx;

import disposal.DisposableResource;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.SequentialDisposable;

import java.util.concurrent.TimeUnit;

import reactive.ResultObserver;
import reactive.ResultSingle;
import reactive.ResultSource;
import reactive.TaskScheduler;

/**
 * Re-emits the source's result on the scheduler after the delay. Errors are delayed only when
 * delayError is set.
 */
public final class DelayedSingle<T> extends ResultSingle<T> {
    public final boolean delayError;
    public final long delay;
    public final ResultSource<? extends T> source;
    public final TaskScheduler scheduler;
    public final TimeUnit unit;

    public DelayedSingle(JustSingle source, long delay, TimeUnit timeUnit, TaskScheduler scheduler) {
        this.source = source;
        this.delay = delay;
        this.unit = timeUnit;
        this.scheduler = scheduler;
        // Always false from this constructor, so errors are never delayed, though they still hop
        // to the scheduler.
        this.delayError = false;
    }

    @Override
    public final void subscribeActual(ResultObserver<? super T> observer) {
        SequentialDisposable sequentialDisposable = new SequentialDisposable();
        // Downstream gets the container before the source is subscribed, so it can dispose even
        // during a synchronous emission.
        observer.onSubscribe(sequentialDisposable);
        this.source.subscribe(new DelayedObserver(sequentialDisposable, observer));
    }

    public final class DelayedObserver implements ResultObserver<T> {
        public final ResultObserver<? super T> downstream;
        public final SequentialDisposable disposable;

        public DelayedObserver(SequentialDisposable sequentialDisposable, ResultObserver<? super T> observer) {
            this.disposable = sequentialDisposable;
            this.downstream = observer;
        }


        @Override
        public final void onSuccess(T value) {
            SequentialDisposable sequentialDisposable = this.disposable;
            DelayedSingle<T> parent = DelayedSingle.this;
            // The value is not delivered inline. It always arrives later, on the scheduler's
            // thread.
            DisposableResource task = parent.scheduler.scheduleDirect(new ValueTask(value), parent.delay, parent.unit);
            DisposableHelper.j(sequentialDisposable, task);
        }

        @Override
        public final void onSubscribe(DisposableResource resource) {
            SequentialDisposable sequentialDisposable = this.disposable;
            DisposableHelper.j(sequentialDisposable, resource);
        }

        @Override
        public final void onError(Throwable error) {
            SequentialDisposable sequentialDisposable = this.disposable;
            DelayedSingle<T> parent = DelayedSingle.this;
            // The error still goes through the scheduler, so it is delivered asynchronously even
            // with a zero delay.
            DisposableResource task = parent.scheduler.scheduleDirect(new ErrorTask(error), parent.delayError ? parent.delay : 0L, parent.unit);
            DisposableHelper.j(sequentialDisposable, task);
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
