package app.localization;

import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceTypeCheckingException;

import app.lifecycle.ActivityTracker;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

/**
 * One class with two roles, and target's type depends on which is used: LocalizationManager for
 * test, Resource.Type for apply. Any other target type throws ClassCastException. (The first
 * commit's third role, CartView's refresh listener, is now a lambda in CartView.)
 */
public final class FetchGate implements Predicate<Object>, Function<Object, Object> {

    public final Object target;

    public FetchGate(Object target) {
        this.target = target;
    }

    /**
     * Lets a timer tick through only when no fetch is still running and the app is in the
     * foreground.
     */
    @Override
    public boolean test(Object tick) {
        // check if there's a dispatched call already
        Disposable currentDisposable = ((LocalizationManager) target).fetchDisposable;
        if (currentDisposable != null && !currentDisposable.isDisposed()) {
            return false;
        }

        // check if we're on the foreground
        if (!ActivityTracker.instance.isForeground()) {
            return false;
        }

        return true;
    }

    @Override
    public Object apply(Object o) {
        Resource.Type type = (Resource.Type) target;
        Resource resource = (Resource) o;

        // Type Any accepts every resource. Otherwise a type mismatch is returned as an error
        // Single rather than thrown.
        return type != Resource.Type.Any && resource.type != type
                ? Single.error(new ResourceTypeCheckingException("_fetch: typechecking error required type: " + type.toString() + " resource: " + resource.toString()))
                : Single.just(resource);
    }
}
