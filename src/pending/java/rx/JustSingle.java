package rx;

import io.reactivex.internal.disposables.EmptyDisposable;

import reactive.ResultObserver;
import reactive.ResultSingle;

/**
 * Emits its stored value synchronously during subscribe, once per subscriber.
 */
public final class JustSingle<T> extends ResultSingle<T> {
    public final T value;

    public JustSingle(T value) {
        this.value = value;
    }

    @Override
    public final void subscribeActual(ResultObserver<? super T> observer) {
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onSuccess(this.value);
    }
}
