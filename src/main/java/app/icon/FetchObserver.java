/*
 * Adapts a one-resource download stream to a Single. Completion succeeds with the requested
 * resource, an error fails the Single, and progress items are only logged. onStart reads the ready
 * flag under the index lock, the same lock DownloadWriter holds while setting it. If the resource
 * is already ready, the Single succeeds at once and this observer disposes its upstream.
 */
package app.icon;

import android.util.Log;

import io.reactivex.SingleEmitter;

import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;
import com.lanrevan.LanrevanUtils.Resources.model.Index;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;

public final class FetchObserver extends io.reactivex.observers.DisposableObserver<Object>
{
    public final ResourceManager manager;
    public final Resource resource;
    public final SingleEmitter<Object> emitter;

    public FetchObserver(ResourceManager manager, Resource resource, SingleEmitter<Object> emitter)
    {
        super();
        this.manager = manager;
        this.resource = resource;
        this.emitter = emitter;
    }

    @Override
    public final void onComplete() {
        if (!emitter.isDisposed()) emitter.onSuccess(resource);
    }
    @Override
    protected final void onStart() {
        Index index = manager.index;
        boolean alreadyReady;

        // Succeeds right away when the resource is already ready.
        synchronized (index) {
            alreadyReady = resource.ready;
        }
        if (alreadyReady) {
            if (!emitter.isDisposed()) emitter.onSuccess(resource);
            dispose();
        }
    }
    @Override
    public final void onNext(Object t) {
        Log.i("NZ.Resources", ((LanrevanUtilsModuleProgress) t).toString());
    }
    @Override
    public final void onError(Throwable e) {
        // tryOnError skips delivery without throwing when the Single is already finished or
        // disposed.
        emitter.tryOnError(e);
    }
}
