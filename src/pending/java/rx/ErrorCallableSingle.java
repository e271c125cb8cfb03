package rx;

import callables.FunctionHelpers;

import com.google.gson.internal.j_2;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

import reactive.ResultObserver;
import reactive.ResultSingle;

import shared.NullChecks;

/**
 * Fails every subscriber with a throwable created fresh by the supplier on each subscription.
 */
public final class ErrorCallableSingle<T> extends ResultSingle<T> {
    public final Callable<? extends Throwable> supplier;

    public ErrorCallableSingle(FunctionHelpers.ConstantCallable supplier) {
        this.supplier = supplier;
    }

    @Override
    public final void subscribeActual(ResultObserver<? super T> observer) {
        Throwable error;
        try {
            Object call = this.supplier.call();
            NullChecks.requireNonNull(call, "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
            error = (Throwable) call;
        } catch (Throwable throwable) {
            // If call() itself throws, that throwable becomes the error signalled downstream.
            error = throwable;
            j_2.k(error);
        }
        // onSubscribe must precede onError. There is nothing to cancel, hence the empty
        // disposable.
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onError(error);
    }
}
