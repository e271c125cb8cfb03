/*
 * A Single that fails each subscriber with a throwable the supplier builds fresh for that
 * subscription.
 */
package rx;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;



import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;



public final class ErrorCallableSingle<T> extends Single<T> {
    public final Callable<? extends Throwable> supplier;

    public ErrorCallableSingle(Callable<? extends Throwable> supplier) {
        this.supplier = supplier;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        Throwable error;
        try {
            // A null result trips requireNonNull inside the try, so the subscriber receives that
            // NullPointerException. If the supplier throws, its exception becomes the error.
            Object call = this.supplier.call();
            ObjectHelper.requireNonNull(call, "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
            error = (Throwable) call;
        } catch (Throwable throwable) {
            error = throwable;
            // Fatal errors such as VirtualMachineError are rethrown here, before onSubscribe, so
            // the observer gets no signal at all.
            Exceptions.throwIfFatal(error);
        }
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onError(error);
    }
}
