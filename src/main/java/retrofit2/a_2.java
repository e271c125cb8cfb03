package retrofit2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CancellableContinuationImpl;

import javax.annotation.Nullable;

import okhttp3.ResponseBody;

import app.net.callback.BodyCallback;
import app.net.callback.NullCheckCallback;
import app.net.callback.RawResponseCallback;

/**
 * Each call to invoke(args) builds a new OkHttpCall from the request factory, call factory and response
 * converter, then the subclass turns it into the method's return value.
 */
public abstract class a_2<ResponseT, ReturnT> extends ServiceMethod<ReturnT> {
    public final RequestFactory a;
    public final okhttp3.Call.Factory b;
    public final Converter<ResponseBody, ResponseT> c;

    public static final class a_3<ResponseT, ReturnT> extends a_2<ResponseT, ReturnT> {
        public final CallAdapter<ResponseT, ReturnT> d;

        public a_3(RequestFactory requestFactory, okhttp3.Call.Factory callFactory, Converter<ResponseBody, ResponseT> responseConverter, CallAdapter<ResponseT, ReturnT> callAdapter) {
            super(requestFactory, callFactory, responseConverter);
            this.d = callAdapter;
        }

        @Override
        public final Object c(OkHttpCall call, Object[] args) {
            // args is ignored here; the adapter's result is returned as is.
            return this.d.adapt(call);
        }
    }

    public static final class b_2<ResponseT> extends a_2<ResponseT, Object> {
        public final CallAdapter<ResponseT, Call<ResponseT>> d;
        public final boolean e;

        public b_2(RequestFactory requestFactory, okhttp3.Call.Factory callFactory, Converter responseConverter, CallAdapter callAdapter) {
            super(requestFactory, callFactory, responseConverter);
            this.d = callAdapter;
            e = false;
        }

        @Override
        public final Object c(OkHttpCall call, Object[] args) {
            Call apiCall = (Call) this.d.adapt(call);
            // The last argument must be the Continuation continuation; empty args throws
            // ArrayIndexOutOfBoundsException and any other type throws ClassCastException.
            Continuation continuation = (Continuation) args[args.length - 1];

            try {
                Object result;
                if (this.e) {
                    CancellableContinuationImpl cancellable = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
                    cancellable.initCancellability();
                    // Order: the handler built from apiCall is attached to cancellable before
                    // apiCall.enqueue is given the callback wrapping cancellable.
                    cancellable.invokeOnCancellation(cause -> {
                        apiCall.cancel();
                        return Unit.INSTANCE;
                    });
                    apiCall.enqueue(new BodyCallback(cancellable));
                    result = cancellable.getResult();
                } else {
                    CancellableContinuationImpl cancellable = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
                    cancellable.initCancellability();
                    cancellable.invokeOnCancellation(cause -> {
                        apiCall.cancel();
                        return Unit.INSTANCE;
                    });
                    apiCall.enqueue(new NullCheckCallback(cancellable));
                    result = cancellable.getResult();
                }
                return result;
            } catch (Exception e) {
                return KotlinExtensions.suspendAndThrow(e, continuation);
            }
        }
    }

    public static final class c_2<ResponseT> extends a_2<ResponseT, Object> {
        public final CallAdapter<ResponseT, Call<ResponseT>> d;

        public c_2(RequestFactory requestFactory, okhttp3.Call.Factory callFactory, Converter<ResponseBody, ResponseT> responseConverter, CallAdapter<ResponseT, Call<ResponseT>> callAdapter) {
            super(requestFactory, callFactory, responseConverter);
            this.d = callAdapter;
        }

        @Override
        public final Object c(OkHttpCall call, Object[] args) {
            Call apiCall = (Call) this.d.adapt(call);
            // Same precondition as in b_2: the last argument must be the Continuation continuation.
            Continuation continuation = (Continuation) args[args.length - 1];

            try {
                CancellableContinuationImpl cancellable = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
                    cancellable.initCancellability();
                cancellable.invokeOnCancellation(cause -> {
                        apiCall.cancel();
                        return Unit.INSTANCE;
                    });
                // Uses RawResponseCallback where b_2 uses NullCheckCallback or BodyCallback; the rest is
                // the same.
                apiCall.enqueue(new RawResponseCallback(cancellable));
                return cancellable.getResult();
            } catch (Exception e) {
                return KotlinExtensions.suspendAndThrow(e, continuation);
            }
        }
    }

    public a_2(RequestFactory requestFactory, okhttp3.Call.Factory callFactory, Converter<ResponseBody, ResponseT> responseConverter) {
        this.a = requestFactory;
        this.b = callFactory;
        this.c = responseConverter;
    }

    @Override
    @Nullable
    final ReturnT invoke(Object[] args) {
        // A new OkHttpCall is built on every invocation, and args goes both into it and to c so
        // subclasses can reach the continuation.
        return (ReturnT) c(new OkHttpCall<>(this.a, args, this.b, this.c), args);
    }

    @Nullable
    public abstract Object c(OkHttpCall call, Object[] args);
}
