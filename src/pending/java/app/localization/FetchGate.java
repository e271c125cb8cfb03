package app.localization;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceTypeCheckingException;

import app.cart.ui.CartView;

import app.lifecycle.ActivityTracker;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

/**
 * One class with three roles, and target's type depends on which is used: LocalizationManager for
 * test, Resource.Type for apply, CartView for onRefresh. Any other target type throws
 * ClassCastException.
 */
public final class FetchGate implements Predicate<Object>, Function<Object, Object>, SwipeRefreshLayout.OnRefreshListener {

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

    @Override
    public void onRefresh() {
        CartView cartView = (CartView) target;
        int defaultEntry = CartView.DEFAULT_ENTRY;
        Intrinsics.checkNotNullParameter(cartView, "this$0");
        cartView.getRetryAction().invoke();
    }
}
