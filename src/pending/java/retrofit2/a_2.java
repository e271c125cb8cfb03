package retrofit2;

import com.google.gson.internal.j_2;

import ef.h_2;

import javax.annotation.Nullable;

import pf.b0_2;
import pf.f_2;

import app.net.callback.l_2;
import app.net.callback.m_2;
import app.net.callback.n_2;
import app.net.callback.o_2;
import app.net.callback.v_2;
import app.net.callback.z_2;

/**
 * Each call to a(args) builds a new o_2 from the request factory, call factory and response
 * converter, then the subclass turns it into the method's return value.
 */
public abstract class a_2<ResponseT, ReturnT> extends z_2<ReturnT> {
    public final v_2 a;
    public final f_2.a_2 b;
    public final ug.f_2<b0_2, ResponseT> c;

    public static final class a_3<ResponseT, ReturnT> extends a_2<ResponseT, ReturnT> {
        public final ug.c_2<ResponseT, ReturnT> d;

        public a_3(v_2 requestFactory, f_2.a_2 callFactory, ug.f_2<b0_2, ResponseT> responseConverter, ug.c_2<ResponseT, ReturnT> callAdapter) {
            super(requestFactory, callFactory, responseConverter);
            this.d = callAdapter;
        }

        @Override
        public final Object c(o_2 call, Object[] args) {
            // args is ignored here; the adapter's result is returned as is.
            return this.d.a(call);
        }
    }

    public static final class b_2<ResponseT> extends a_2<ResponseT, Object> {
        public final ug.c_2<ResponseT, ug.b_2<ResponseT>> d;
        public final boolean e;

        public b_2(v_2 requestFactory, f_2.a_2 callFactory, ug.f_2 responseConverter, ug.c_2 callAdapter) {
            super(requestFactory, callFactory, responseConverter);
            this.d = callAdapter;
            e = false;
        }

        @Override
        public final Object c(o_2 call, Object[] args) {
            ug.b_2 apiCall = (ug.b_2) this.d.a(call);
            // The last argument must be the pe.c_2 continuation; empty args throws
            // ArrayIndexOutOfBoundsException and any other type throws ClassCastException.
            pe.c_2 continuation = (pe.c_2) args[args.length - 1];

            try {
                Object result;
                if (this.e) {
                    h_2 cancellable = new h_2<>(1, j_2.g(continuation));
                    // Order: the handler built from apiCall is attached to cancellable before
                    // apiCall.l is given the callback wrapping cancellable.
                    cancellable.u(new KotlinExtensions$await$$inlined$suspendCancellableCoroutine$lambda$2(apiCall));
                    apiCall.l(new m_2(cancellable));
                    result = cancellable.q();
                } else {
                    h_2 cancellable = new h_2<>(1, j_2.g(continuation));
                    cancellable.u(new KotlinExtensions$await$$inlined$suspendCancellableCoroutine$lambda$1(apiCall));
                    apiCall.l(new l_2(cancellable));
                    result = cancellable.q();
                }
                return result;
            } catch (Exception e) {
                return KotlinExtensions.a(e, continuation);
            }
        }
    }

    public static final class c_2<ResponseT> extends a_2<ResponseT, Object> {
        public final ug.c_2<ResponseT, ug.b_2<ResponseT>> d;

        public c_2(v_2 requestFactory, f_2.a_2 callFactory, ug.f_2<b0_2, ResponseT> responseConverter, ug.c_2<ResponseT, ug.b_2<ResponseT>> callAdapter) {
            super(requestFactory, callFactory, responseConverter);
            this.d = callAdapter;
        }

        @Override
        public final Object c(o_2 call, Object[] args) {
            ug.b_2 apiCall = (ug.b_2) this.d.a(call);
            // Same precondition as in b_2: the last argument must be the pe.c_2 continuation.
            pe.c_2 continuation = (pe.c_2) args[args.length - 1];

            try {
                h_2 cancellable = new h_2<>(1, j_2.g(continuation));
                cancellable.u(new KotlinExtensions$awaitResponse$$inlined$suspendCancellableCoroutine$lambda$1(apiCall));
                // Uses n_2 as the callback where b_2 uses l_2 or m_2; the rest of the sequence is
                // the same.
                apiCall.l(new n_2(cancellable));
                return cancellable.q();
            } catch (Exception e) {
                return KotlinExtensions.a(e, continuation);
            }
        }
    }

    public a_2(v_2 requestFactory, f_2.a_2 callFactory, ug.f_2<b0_2, ResponseT> responseConverter) {
        this.a = requestFactory;
        this.b = callFactory;
        this.c = responseConverter;
    }

    @Override
    @Nullable
    public final ReturnT a(Object[] args) {
        // A new o_2 is built on every invocation, and args goes both into it and to c so
        // subclasses can reach the continuation.
        return (ReturnT) c(new o_2<>(this.a, args, this.b, this.c), args);
    }

    @Nullable
    public abstract Object c(o_2 call, Object[] args);
}
