/*
 * Supplies one shared scheduler that posts work to the main thread's Looper.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.internal.util.ExceptionHelper;

import java.util.Objects;

public final class AndroidSchedulers {

    public static final HandlerScheduler mainThreadScheduler;

    public static final class MainThreadHolder {

        public static final HandlerScheduler DEFAULT = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }

    static {
        HandlerScheduler handlerScheduler;
        try {
            handlerScheduler = MainThreadHolder.DEFAULT;
            if (handlerScheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable th) {
            // Any failure, including the null check above, is rethrown through
            // ExceptionHelper.wrapOrThrow, so this class fails to initialize.
            throw ExceptionHelper.wrapOrThrow(th);
        }
        mainThreadScheduler = handlerScheduler;
    }

    public static HandlerScheduler mainThread() {
        HandlerScheduler handlerScheduler = mainThreadScheduler;
        // The field is set once in the static block, so every call returns the same instance.
        Objects.requireNonNull(handlerScheduler, "scheduler == null");
        return handlerScheduler;
    }
}
