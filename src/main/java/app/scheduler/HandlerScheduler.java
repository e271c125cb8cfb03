/*
 * Reactive scheduler that runs tasks by posting messages to one Android Handler. Workers share
 * that handler but tag each message with themselves, so disposing a worker drops only its own
 * pending work. Each task is wrapped in a ScheduledRunnable, which can be cancelled on its own and
 * hands thrown errors to RxJavaPlugins.
 */
package app.scheduler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import io.reactivex.Scheduler;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;

public final class HandlerScheduler extends Scheduler {

    public final Handler handler;

    public final boolean async;

    public static final class HandlerWorker extends Scheduler.Worker {

        public final Handler handler;

        public final boolean async;

        public volatile boolean disposed;

        public HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @Override
        @SuppressLint({"NewApi"})
        public final Disposable schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
            EmptyDisposable emptyDisposable = EmptyDisposable.INSTANCE;
            Objects.requireNonNull(runnable, "run == null");
            Objects.requireNonNull(timeUnit, "unit == null");
            if (this.disposed) {
                return emptyDisposable;
            }
            ScheduledRunnable scheduledRunnable = new ScheduledRunnable(this.handler, runnable);
            Message obtain = Message.obtain(this.handler, scheduledRunnable);
            // The worker serves as the message token, which lets dispose remove all of this
            // worker's pending messages with one removeCallbacksAndMessages call.
            obtain.obj = this;
            if (this.async) {
                AsyncMessages.setAsync(obtain);
            }
            // toMillis truncates, so a delay of 1500 microseconds is sent as 1 ms, and anything
            // under 1 ms is sent with a zero delay.
            this.handler.sendMessageDelayed(obtain, timeUnit.toMillis(delay));
            // dispose may run on another thread between the first check and the send. This second
            // check removes the message that would otherwise be left behind.
            if (!this.disposed) {
                return scheduledRunnable;
            }
            this.handler.removeCallbacks(scheduledRunnable);
            return emptyDisposable;
        }

        @Override
        public final boolean isDisposed() {
            return this.disposed;
        }

        @Override
        public final void dispose() {
            this.disposed = true;
            this.handler.removeCallbacksAndMessages(this);
        }
    }

    public static final class ScheduledRunnable implements Runnable, Disposable {

        public final Handler handler;

        public final Runnable delegate;

        public volatile boolean disposed;

        public ScheduledRunnable(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.delegate = runnable;
        }

        @Override
        public final boolean isDisposed() {
            return this.disposed;
        }

        @Override
        public final void dispose() {
            // Removing the callback first means a task that hasn't started won't run, while one
            // that is already running is not interrupted.
            this.handler.removeCallbacks(this);
            this.disposed = true;
        }

        @Override // java.lang.Runnable
        public final void run() {
            try {
                this.delegate.run();
            } catch (Throwable th) {
                // Any throwable from the task goes to RxJavaPlugins.onError instead of propagating
                // out of run.
                RxJavaPlugins.onError(th);
            }
        }
    }

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
        this.async = false;
    }

    @Override
    public final Scheduler.Worker createWorker() {
        return new HandlerWorker(this.handler, this.async);
    }

    @Override
    @SuppressLint({"NewApi"})
    public final Disposable scheduleDirect(Runnable runnable, long delay, TimeUnit timeUnit) {
        Objects.requireNonNull(runnable, "run == null");
        Objects.requireNonNull(timeUnit, "unit == null");
        ScheduledRunnable scheduledRunnable = new ScheduledRunnable(this.handler, runnable);
        // No token is set, so these messages are untouched by any worker's dispose and can only be
        // cancelled through the returned ScheduledRunnable.
        Message obtain = Message.obtain(this.handler, scheduledRunnable);
        if (this.async) {
            AsyncMessages.setAsync(obtain);
        }
        this.handler.sendMessageDelayed(obtain, timeUnit.toMillis(delay));
        return scheduledRunnable;
    }
}
